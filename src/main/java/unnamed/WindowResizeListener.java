/*
 * Reloads the settings dialog's settings each time it is shown; it handles no resize events and
 * does nothing on hide.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class WindowResizeListener extends ComponentAdapter
{
    final SettingsDialog dialog;

    WindowResizeListener(SettingsDialog owner)
    {
        dialog = owner;
    }

    @Override
    public void componentShown(ComponentEvent event)
    {
        dialog.loadSettings();
    }

    @Override
    public void componentHidden(ComponentEvent event)
    {
    }
}
