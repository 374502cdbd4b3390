package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Draws a unit in a list by its symbol, followed by the name of its constant.
 */
public class EnumRenderer implements ListCellRenderer<Bounds2> {

	private final DefaultListCellRenderer delegate = new DefaultListCellRenderer();

	@Override
	public Component getListCellRendererComponent(JList<? extends Bounds2> list, Bounds2 value, int index,
			boolean isSelected, boolean cellHasFocus) {
		String text = value == null ? "" : value + " (" + value.name() + ")";
		return delegate.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
	}
}
