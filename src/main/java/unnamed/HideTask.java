package unnamed;

import java.awt.Component;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * Ends the timed text of a {@link StyledLabel}: the label shows the text it had before again, and {@code component}
 * is hidden when there was none.
 */
public class HideTask extends TimerTask {

	private final Component component;
	private final StyledLabel label;

	public HideTask(Component component, StyledLabel label) {
		this.component = component;
		this.label = label;
	}

	@Override
	public void run() {
		SwingUtilities.invokeLater(() -> {
			label.setText(label.lastText == null ? "" : label.lastText);
			component.setVisible(!CollectionUtils.isEmpty(label.lastText));
		});
	}
}
