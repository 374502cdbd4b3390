package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ModsPathKeyListener extends KeyAdapter
{
    final PreferencesDialog dialog;

    ModsPathKeyListener(PreferencesDialog owner)
    {
        dialog = owner;
    }

    /** Typing in the mods folder field marks the folder as changed and checks it. */
    @Override
    public void keyReleased(KeyEvent event)
    {
        dialog.modsDirChanged = true;
        dialog.markDirty();
        dialog.updateControls();
    }
}
