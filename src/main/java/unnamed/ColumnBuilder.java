package unnamed;

import Services.Point33;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes a path column of a project from rings of points: the rings one after the other, as one path.
 */
public class ColumnBuilder {

	public List<RingPath> rings = new ArrayList<>();

	private final Document3 document;

	/** @param document the project the column belongs to; null for none */
	public ColumnBuilder(Document3 document) {
		this.document = document;
	}

	/**
	 * The column of the rings, or null when they hold no point.
	 *
	 * @param closed      whether each ring goes back to its first point
	 * @param application whose current user owns the column; null for none
	 * @param color       the column's colour; null leaves it unset
	 * @param visible     whether the column is shown
	 * @param notify      whether setting the colour tells the column's listeners
	 */
	public Column3 build(boolean closed, App application, Color color, boolean visible, boolean notify) {
		List<Point33> path = new ArrayList<>();
		for (RingPath ring : rings) {
			path.addAll(ring.points);
			if (closed && !ring.points.isEmpty())
				path.add(ring.points.get(0));
		}
		if (path.isEmpty())
			return null;
		NumericResult column = new NumericResult(application, document);
		column.setPath(path, 0f);
		if (color != null)
			column.assignColor(color, notify, false);
		if (visible)
			column.show();
		else
			column.hide();
		return column;
	}
}
