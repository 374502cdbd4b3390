package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * Shows the position panel of a {@link SequenceEditorDialog} in its settings while the check box is ticked, and
 * hides it again when it is not.
 */
class CheckBoxAction implements ActionListener {

	private final SequenceEditorDialog dialog;
	private final JPanel settingsCard;

	CheckBoxAction(SequenceEditorDialog dialog, JPanel settingsCard) {
		this.dialog = dialog;
		this.settingsCard = settingsCard;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (((AbstractButton) e.getSource()).isSelected())
			settingsCard.add(dialog.positionPanel, "newline, span, grow");
		else
			settingsCard.remove(dialog.positionPanel);
		settingsCard.revalidate();
		dialog.pack();
	}
}
