package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * The panel of one item of an item list ({@link ItemListDialog}): its text, wrapped at word boundaries, read-only.
 */
public class ItemPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** The panel of the item whose text is {@code text} (null: empty). */
	public ItemPanel(String text) {
		super(new BorderLayout());
		JTextArea area = new JTextArea(text == null ? "" : text);
		area.setEditable(false);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		area.setOpaque(false);
		area.setColumns(30);
		add(area, BorderLayout.CENTER);
	}
}
