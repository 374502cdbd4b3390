package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JOptionPane;

/**
 * Each time an {@link OptionDialog} is shown, its option pane's value is reset, so that the button pressed in this
 * showing is the one the dialog reads.
 */
public class ComponentHandler extends ComponentAdapter {

	private final OptionDialog dialog;

	public ComponentHandler(OptionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		dialog.getOptionPane().setValue(JOptionPane.UNINITIALIZED_VALUE);
	}
}
