package unnamed;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

/**
 * A popup that shows a text (such as a tooltip of a view) with an optional title above it; shown with
 * {@link PopupShower}. A modal popup takes the keyboard focus while it is shown (Escape closes it), a plain one
 * leaves it with the view.
 */
public class PopupBuilder extends JPopupMenu {

	private static final long serialVersionUID = 1L;

	/** Sets whether the popup takes the keyboard focus; returns this popup. */
	public PopupBuilder setModal(boolean modal) {
		setFocusable(modal);
		return this;
	}

	/** Shows {@code text} (HTML allowed) below the title {@code title} (null: none); returns this popup. */
	public PopupBuilder setContent(String title, Messages text) {
		removeAll();
		if (title != null) {
			JLabel heading = new JLabel(title);
			heading.setFont(heading.getFont().deriveFont(Font.BOLD));
			heading.setBorder(BorderFactory.createEmptyBorder(4, 6, 0, 6));
			add(heading);
		}
		JLabel body = new JLabel(text == null ? "" : text.toString());
		body.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
		add(body);
		pack();
		return this;
	}
}
