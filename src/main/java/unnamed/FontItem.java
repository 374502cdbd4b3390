package unnamed;

import java.awt.Font;

/**
 * One entry of a {@link FontComboBox}: a font family at the box's font size, or, with no name, the line that
 * parts the recent fonts from the others.
 */
class FontItem {

	/** The font of the entry; null for the parting line. */
	final Font font;

	/**
	 * @param combo the box the entry belongs to, whose font size it takes
	 * @param name  the font family, or null for the parting line
	 */
	FontItem(FontComboBox combo, String name) {
		font = name == null ? null : new Font(name, Font.PLAIN, combo.getFontSize());
	}

	/** The family name, which the box's editor shows; empty for the parting line. */
	@Override
	public String toString() {
		return font == null ? "" : font.getFamily();
	}
}
