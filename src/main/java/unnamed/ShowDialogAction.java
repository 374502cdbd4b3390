/*
 * Shows the panel's detail dialog on each action. The dialog is read from the panel when the event
 * fires, so it must be set by then.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowDialogAction implements ActionListener {

    ShowDialogAction(EntryListPanel entryListPanel) {
        this.owner = entryListPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.detailDialog.setVisible(true);
    }

    final EntryListPanel owner;
}
