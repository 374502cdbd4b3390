/*
 * Shows and enables six panel controls together when the source checkbox is checked, and hides and
 * disables them when it is unchecked. Both visibility and enabled state follow the same flag.
 * Unlike the radio actions, no control is null-checked, so all six fields must be set before the
 * checkbox fires. The source must be a JCheckBox.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class ToggleControlsAction implements ActionListener {

    ToggleControlsAction(EntryListPanel entryListPanel) {
        this.owner = entryListPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JCheckBox source = (JCheckBox)e.getSource();
        boolean enabled = source.isSelected();
        owner.statusLabel.setVisible(enabled);
        owner.statusLabel.setEnabled(enabled);
        owner.pageCombo.setVisible(enabled);
        owner.pageCombo.setEnabled(enabled);
        owner.editButton.setVisible(enabled);
        owner.editButton.setEnabled(enabled);
        owner.hintLabel.setVisible(enabled);
        owner.hintLabel.setEnabled(enabled);
        owner.subPageCombo.setVisible(enabled);
        owner.subPageCombo.setEnabled(enabled);
        owner.deleteButton.setVisible(enabled);
        owner.deleteButton.setEnabled(enabled);
    }

    final EntryListPanel owner;
}
