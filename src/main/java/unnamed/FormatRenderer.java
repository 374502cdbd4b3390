package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows the {@link ImportFormat}s of a combo box by name, with the name they are looked up by as tooltip; the
 * formats the user defines in italics.
 */
public class FormatRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof ImportFormat format) {
			setText(format.getName());
			setToolTipText(format.getSampleName());
			if (format instanceof FormatSpec spec && spec.getKind() == FormatKind.USER_DEFINED) {
				setFont(getFont().deriveFont(Font.ITALIC));
			}
		}
		return this;
	}
}
