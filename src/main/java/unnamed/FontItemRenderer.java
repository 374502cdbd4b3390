package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JSeparator;

/**
 * Draws each entry of a {@link FontComboBox} in its own font, and the parting line as a separator.
 */
class FontItemRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	private final JSeparator separator = new JSeparator();

	/** @param combo the box whose entries it draws */
	FontItemRenderer(FontComboBox combo) {
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		if (value instanceof FontItem && ((FontItem) value).font == null)
			return separator;
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof FontItem)
			setFont(((FontItem) value).font);
		return this;
	}
}
