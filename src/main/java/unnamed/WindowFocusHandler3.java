/*
 * Forwards the dialog's window focus changes to its focus manager. Gaining focus activates the
 * dialog and losing it deactivates it, with the dialog itself passed in both cases.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class WindowFocusHandler3 implements WindowFocusListener {

    WindowFocusHandler3(BaseEditorDialog baseEditorDialog) {
        this.owner = baseEditorDialog;
    }

    @Override
    public void windowLostFocus(WindowEvent e) {
        owner.focusManager.deactivate(owner);
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        owner.focusManager.activate(owner);
    }

    final BaseEditorDialog owner;
}
