package unnamed;

import java.awt.BorderLayout;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A row of a result dialog: the findings of one {@link Category}, shown as HTML after the category's icon. The
 * static parts build the text: the count, then each key with the lines it was found on.
 */
public class FindingRow extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel content = new JLabel();

	/** An empty row of {@code category}. */
	public FindingRow(Category category) {
		super(new BorderLayout(8, 0));
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		add(new JLabel(iconOf(category)), BorderLayout.WEST);
		add(content, BorderLayout.CENTER);
		setAlignmentX(LEFT_ALIGNMENT);
	}

	/** Shows {@code html} (without the enclosing html tags). */
	public void setContent(String html) {
		content.setText("<html>" + html + "</html>");
	}

	/** The heading part: the number of findings. */
	public static String formatCount(int count) {
		return "<b>" + count + "</b>";
	}

	/** The part that starts the lines of a key: its text; nothing for an empty key. */
	public static String formatKey(String key) {
		return key == null || key.isEmpty() ? "" : "<br>" + escape(Messages.get(key)) + ": ";
	}

	/** The line numbers, comma separated. */
	public static String formatLines(List<Integer> lines) {
		return lines.stream().map(String::valueOf).collect(Collectors.joining(", "));
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Icon iconOf(Category category) {
		switch (category) {
		case ERROR:
			return UIManager.getIcon("OptionPane.errorIcon");
		case WARNING:
			return UIManager.getIcon("OptionPane.warningIcon");
		default:
			return UIManager.getIcon("OptionPane.informationIcon");
		}
	}
}
