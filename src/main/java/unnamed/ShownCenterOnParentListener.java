/*
 * Centers the dialog relative to its anchor each time it is shown, so it reappears there even
 * after being moved; hiding does nothing.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ShownCenterOnParentListener extends ComponentAdapter
{
    @Override
    public void componentShown(ComponentEvent event)
    {
        dialog.setLocationRelativeTo(dialog.anchor);
    }

    @Override
    public void componentHidden(ComponentEvent event)
    {
    }

    final CenteredDialog dialog;

    ShownCenterOnParentListener(CenteredDialog owner)
    {
        dialog = owner;
    }
}
