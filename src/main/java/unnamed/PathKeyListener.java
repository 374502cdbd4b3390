/*
 * Serves one of three owners, fixed by the constructor that set the only non-null field; key
 * releases are routed to that owner's update.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PathKeyListener extends KeyAdapter
{
    final BatchImageTool tool;
    final ImportDialog dialog;
    final PreferencesDialog preferences;

    PathKeyListener(BatchImageTool owner)
    {
        tool = owner;
        dialog = null;
        preferences = null;
    }

    PathKeyListener(PreferencesDialog owner)
    {
        tool = null;
        dialog = null;
        preferences = owner;
    }

    PathKeyListener(ImportDialog owner)
    {
        tool = null;
        dialog = owner;
        preferences = null;
    }

    @Override
    public void keyReleased(KeyEvent event)
    {
        if (preferences != null)
        {
            preferences.markDirty();
            preferences.updateControls();
            return;
        }
        if (dialog != null)
        {
            dialog.updateImportButton();
            return;
        }
        // loadFromPath runs on every release that reaches this line; pathValid is read only when
        // it returns true, and the static run button is enabled only when both hold.
        BatchImageTool.runButton.setEnabled(tool.loadFromPath() && tool.pathValid);
    }
}
