package unnamed;

import java.awt.Font;

/**
 * Finds the fonts that the system can draw.
 */
final class FontLookup {

	private FontLookup() {
	}

	/** The plain font of the family {@code name}, or null when the system has no font of that family. */
	static Font lookup(String name) {
		Font font = new Font(name, Font.PLAIN, 1);
		return font.getFamily().equals(name) ? font : null;
	}
}
