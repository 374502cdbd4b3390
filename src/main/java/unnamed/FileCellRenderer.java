/*
 * Renders list cells as left-aligned labels, with one shared label reused for every cell. Each
 * value is a String array whose first element is the path, shown after a fixed prefix, and whose
 * second element picks a 16-pixel icon.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

class FileCellRenderer extends JLabel implements ListCellRenderer<Object> {

	private static final long serialVersionUID = 1L;
	private static final String prefix;

	static {
		// xor-masked text prefix
		char[] chars = "".toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 46;
				break;
			case 1:
				mask = 87;
				break;
			case 2:
				mask = 22;
				break;
			case 3:
				mask = 32;
				break;
			case 4:
				mask = 47;
				break;
			case 5:
				mask = 116;
				break;
			default:
				mask = 25;
				break;
			}
			// The mask cycles through seven values by character position.
			chars[index] = (char) (chars[index] ^ (2 ^ mask));
			index++;
		} while (index < chars.length);
		prefix = new String(chars).intern();
	}

	public FileCellRenderer() {
		setHorizontalAlignment(SwingConstants.LEFT);
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		// If the value is null, the text and icon from the previous cell stay in place.
		String[] values = (String[]) value;

		if (values != null) {
			String path = values[0];
			setText(prefix + path);
			setIcon(IconLoader.load("", values[1], 16));
		}
		// The 10-pixel left padding is set on every call, even for null values.
		setBorder(new EmptyBorder(0, 10, 0, 0));
		return this;
	}

}
