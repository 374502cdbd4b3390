package unnamed;

import javax.swing.JPanel;

/**
 * The position fields and the mode of a sequence in its {@link SequenceEditorDialog}; the dialog's check box shows or
 * hides it (see {@link CheckBoxAction}).
 */
public class PositionPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public PositionPanel(SequenceEditorDialog dialog) {
	}
}
