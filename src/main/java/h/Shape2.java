/*
 * Draws a one-pixel-high line in its fill paint, as wide as its parent group minus the gap on each
 * side, with a fixed width when it has no parent.
 */
package h;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;

/**
 * A line between the buttons of an overlay, across the group.
 */
public class Shape2 extends Item {

	private Paint fill = Color.BLACK;

	private boolean measuring;

	void setFill(Paint fill) {
		this.fill = fill;
	}

	@Override
	public int getItemWidth() {
		if (parent == null || measuring) {
			return Icons.SIZE;
		}
		// The parent's width includes this line's width, so it calls back here; the flag makes
		// that nested call return Icons.SIZE, which stops the recursion. In a column holding a
		// 30-pixel button, the parent is 38 wide and the line is 30.
		measuring = true;
		try {
			return parent.getItemWidth() - 2 * GAP;
		} finally {
			measuring = false;
		}
	}

	@Override
	public int getItemHeight() {
		return 1;
	}

	@Override
	protected void paint(Graphics2D g, Dimension view) {
		g.setPaint(fill);
		g.fill(bounds);
	}
}
