package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SavePathKeyListener extends KeyAdapter
{
    final PreferencesDialog dialog;

    SavePathKeyListener(PreferencesDialog owner)
    {
        dialog = owner;
    }

    /** Typing in the save folder field marks the folder as changed and checks it. */
    @Override
    public void keyReleased(KeyEvent event)
    {
        dialog.cacheDirChanged = true;
        dialog.markDirty();
        dialog.updateControls();
    }
}
