package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jogamp.vecmath.Tuple2d;

/**
 * A run of occupied cells in one column of a {@link Renderer} grid, with the points that fell into it.
 */
public class Segment {

	final int column;
	final int fromRow;
	final int toRow;
	private final List<Integer> indices = new ArrayList<>();
	private final List<Tuple2d> points = new ArrayList<>();

	Segment(int column, int fromRow, int toRow) {
		this.column = column;
		this.fromRow = fromRow;
		this.toRow = toRow;
	}

	/** Adds a point and its index in the points the grid was given. */
	void add(int index, Tuple2d point) {
		indices.add(index);
		points.add(point);
	}

	/** The column of the run: the level it stands for. */
	public int getLevel() {
		return column;
	}

	/** The indices of the run's points in the points the grid was given. */
	public List<Integer> getIndices() {
		return Collections.unmodifiableList(indices);
	}

	/** The run's points. */
	public List<Tuple2d> getPoints() {
		return Collections.unmodifiableList(points);
	}

	@Override
	public String toString() {
		return "column " + column + " rows " + fromRow + ".." + toRow + ": " + points.size() + " points";
	}
}
