/*
 * An action listener that ignores every event. It only keeps a reference to the panel it was built
 * with.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoOpActionListener implements ActionListener {

    NoOpActionListener(EntryListPanel entryListPanel) {
        this.owner = entryListPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // No operation
    }

    final EntryListPanel owner;
}
