package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.function.Supplier;

import javax.swing.JOptionPane;

/**
 * Installed on a {@link BaseDialog2} or an {@link InputDialog}: each time the dialog is shown its option pane
 * starts without an answer, so that choosing the same option as last time ends the dialog again.
 */
public class ComponentResizeListener extends ComponentAdapter {

	private final Supplier<JOptionPane> optionPane;

	/** @param dialog the dialog to watch */
	public ComponentResizeListener(BaseDialog2 dialog) {
		this(dialog::getOptionPane);
	}

	/** @param dialog the dialog to watch */
	public ComponentResizeListener(InputDialog dialog) {
		this(dialog::getOptionPane);
	}

	/** @param optionPane the option pane of the dialog to watch, as it is when the dialog is shown */
	protected ComponentResizeListener(Supplier<JOptionPane> optionPane) {
		this.optionPane = optionPane;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		optionPane.get().setValue(JOptionPane.UNINITIALIZED_VALUE);
	}
}
