package unnamed;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * The text field of an editable {@link FontComboBox}: a typed family name becomes a {@link FontItem}, so that the
 * box always holds font entries.
 */
class FontEditor extends BasicComboBoxEditor {

	private final FontComboBox combo;

	FontEditor(FontComboBox combo) {
		this.combo = combo;
	}

	/** The entry shown, or a new entry for the family name typed in. */
	@Override
	public Object getItem() {
		Object item = super.getItem();
		return item instanceof FontItem ? item : new FontItem(combo, String.valueOf(item).trim());
	}
}
