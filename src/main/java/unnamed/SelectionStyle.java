package unnamed;

import java.awt.Color;

/**
 * The user's choice of how selected items are coloured: with their own hover colour, or all in one custom colour.
 */
public final class SelectionStyle {

	/** Whether selected items are all shown in {@link #customSelectionColor}. */
	public static boolean useCustomSelectionColor = false;

	/** The colour of selected items when {@link #useCustomSelectionColor} is set. */
	public static Color customSelectionColor = Color.ORANGE;

	private SelectionStyle() {
	}
}
