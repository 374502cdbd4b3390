package unnamed;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.FontMetrics;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel that owns small coloured tag labels ({@link BorderLabel}s) and lays them out in a row, left to right.
 */
public class OwnerPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** The colours of tags given without one, in turn. */
	private static final Color[] COLOURS = { new Color(0x9ACD32), new Color(0x87CEFA), new Color(0xFFB347),
			new Color(0xFF6F61) };

	/** Space left of a tag's text, in pixels. */
	private static final int TEXT_OFFSET = 2;

	/** An empty row of tags. */
	public OwnerPanel() {
		super(new FlowLayout(FlowLayout.LEFT, 4, 4));
	}

	/**
	 * A row with one tag per text. A text may name its colour after a colon, as hex RGB ("done:00aa00"); tags
	 * without one take the next of the panel's colours.
	 *
	 * @throws IllegalArgumentException when a colour is not hex RGB
	 */
	public static OwnerPanel tagRow(String... texts) {
		OwnerPanel panel = new OwnerPanel();
		for (int i = 0; i < texts.length; i++) {
			String text = texts[i];
			Color colour = COLOURS[i % COLOURS.length];
			int colon = text.lastIndexOf(':');
			if (colon >= 0) {
				String hex = text.substring(colon + 1);
				if (!hex.matches("[0-9a-fA-F]{6}"))
					throw new IllegalArgumentException("not a colour (hex RGB such as 00aa00): " + hex);
				colour = new Color(Integer.parseInt(hex, 16));
				text = text.substring(0, colon);
			}
			panel.addTag(text, colour);
		}
		return panel;
	}

	/** Adds a bordered, shadowed tag that shows {@code text} on a box of {@code colour}, sized to the text. */
	public BorderLabel addTag(String text, Color colour) {
		FontMetrics metrics = getFontMetrics(getFont());
		BorderLabel tag = new BorderLabel(this, text, colour, TEXT_OFFSET, metrics.stringWidth(text) + 8,
				metrics.getHeight() + 4);
		tag.setBordered(true);
		tag.setShadowed(true);
		tag.setHorizontalAlignment(JLabel.CENTER);
		add(tag);
		return tag;
	}
}
