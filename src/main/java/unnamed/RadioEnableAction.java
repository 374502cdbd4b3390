/*
 * The counterpart of the disabling action: a selected source radio button enables the panel's mode
 * combo and open button, and an unselected one disables them. Null controls are skipped. The event
 * source must be a JRadioButton.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

class RadioEnableAction implements ActionListener {

    RadioEnableAction(EntryListPanel entryListPanel) {
        this.owner = entryListPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JRadioButton radio=(JRadioButton)e.getSource();
        boolean enabled=radio.isSelected();
        if(owner.modeCombo!=null) {
            owner.modeCombo.setEnabled(enabled);
        }
        if(owner.openButton!=null) {
            owner.openButton.setEnabled(enabled);
        }
    }

    final EntryListPanel owner;
}
