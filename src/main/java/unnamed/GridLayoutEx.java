package unnamed;

import java.awt.GridLayout;

/**
 * Lays the components of a tool bar out in one row of cells of the same size.
 */
public class GridLayoutEx extends GridLayout {

	private static final long serialVersionUID = 1L;

	/** One row, as many columns as there are components, {@code gap} pixels between them. */
	public GridLayoutEx(int gap) {
		super(1, 0, gap, gap);
	}
}
