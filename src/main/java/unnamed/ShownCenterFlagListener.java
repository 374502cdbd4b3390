/*
 * Each time the flag dialog is shown, centers it on its anchor and clears pendingCenter; hiding it
 * does nothing.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ShownCenterFlagListener extends ComponentAdapter
{
    @Override
    public void componentShown(ComponentEvent event)
    {
        // A null anchor centers the dialog on the screen.
        dialog.setLocationRelativeTo(dialog.anchor);
        dialog.pendingCenter = false;
    }

    @Override
    public void componentHidden(ComponentEvent event)
    {
    }

    final FlagDialog dialog;

    ShownCenterFlagListener(FlagDialog owner)
    {
        dialog = owner;
    }
}
