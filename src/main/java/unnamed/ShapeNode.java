package unnamed;

import Services.Point33;

import java.awt.Color;
import java.util.List;

import org.jogamp.java3d.BranchGroup;

/**
 * The scene node of an entry's shape, as drawn for an item ({@link Column3#createView}): the closed outline through
 * the entry's points.
 */
public class ShapeNode extends BranchGroup {

	/**
	 * The node of the closed outline through {@code points} (world coordinates) in {@code color}, named after
	 * {@code key} (the item's key in the view); drawn white when {@code highlighted}, one pixel wide when
	 * {@code thin} (see {@link OutlineRenderer#addPolygon}).
	 */
	public ShapeNode(List<Point33> points, Color color, String key, boolean highlighted, boolean thin) {
		OutlineRenderer.addPolygon(this, points, color, "body", true, true, 0f, false, null, highlighted, thin, false,
				key);
	}
}
