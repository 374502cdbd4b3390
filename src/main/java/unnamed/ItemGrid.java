package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import Services.Point32;

/**
 * Finds the items near a point: the items' boxes are laid on a grid of cubes, and each cube keeps the items that
 * reach into it as a {@link Context}.
 */
public class ItemGrid {

	private final double cellSize;
	private final Map<List<Long>, Context> cells = new HashMap<>();

	/**
	 * @param columns  the items
	 * @param cellSize the side of a cube of the grid
	 * @param keep     the items kept, or null for all
	 */
	public ItemGrid(List<Column3> columns, double cellSize, Predicate<Column3> keep) {
		this.cellSize = cellSize;
		for (Column3 column : columns) {
			GeometryData box = column.getGeometry();
			if ((keep != null && !keep.test(column)) || !GeometryData.isValid(box)) {
				continue;
			}
			Point32 min = box.getMin();
			Point32 max = box.getMax();
			for (long x = cell(min.x); x <= cell(max.x); x++) {
				for (long y = cell(min.y); y <= cell(max.y); y++) {
					for (long z = cell(min.z); z <= cell(max.z); z++) {
						cells.computeIfAbsent(Arrays.asList(x, y, z), key -> new Context()).add(column);
					}
				}
			}
		}
	}

	/** The items of the cube that holds (x, y, z): one context, or none when no item reaches into it. */
	public List<Context> query(double x, double y, double z) {
		List<Context> found = new ArrayList<>();
		Context context = cells.get(Arrays.asList(cell(x), cell(y), cell(z)));
		if (context != null) {
			found.add(context);
		}
		return found;
	}

	private long cell(double value) {
		return (long) Math.floor(value / cellSize);
	}
}
