package unnamed;

import java.awt.Color;

/**
 * The colours of model elements.
 */
public final class Palette {

	/** The colour of an element that has none of its own and inherits none: light grey. */
	public static final Color DEFAULT_COLOR = new Color(192, 192, 192);

	private Palette() {
	}

	/** Whether {@code color} is the default colour, which an element is not given as its own. */
	public static boolean isDefault(Color color) {
		return DEFAULT_COLOR.equals(color);
	}
}
