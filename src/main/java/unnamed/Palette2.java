package unnamed;

import java.awt.Color;

/**
 * Colours the program paints its own widgets with.
 */
public final class Palette2 {

	/** The bar of a progress panel. */
	public static final Color PROGRESS_FOREGROUND = new Color(46, 139, 87);
	/** Widgets that stand out: meter bars and the active button. */
	public static final Color highlight = new Color(255, 165, 0);

	private Palette2() {
	}
}
