package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CachePathKeyListener extends KeyAdapter
{
    final PreferencesDialog dialog;

    CachePathKeyListener(PreferencesDialog owner)
    {
        dialog = owner;
    }

    /** Typing in the cache folder field marks the folder as changed and checks it. */
    @Override
    public void keyReleased(KeyEvent event)
    {
        dialog.cacheDirChanged = true;
        dialog.markDirty();
        dialog.updateControls();
    }
}
