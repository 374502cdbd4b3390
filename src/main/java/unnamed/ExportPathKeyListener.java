package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ExportPathKeyListener extends KeyAdapter
{
    final PreferencesDialog dialog;

    ExportPathKeyListener(PreferencesDialog owner)
    {
        dialog = owner;
    }

    /** Typing in the export folder field marks the folder as changed and checks it. */
    @Override
    public void keyReleased(KeyEvent event)
    {
        dialog.exportDirChanged = true;
        dialog.markDirty();
        dialog.updateControls();
    }
}
