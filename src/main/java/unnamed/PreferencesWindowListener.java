package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PreferencesWindowListener extends WindowAdapter
{
    final PreferencesDialog dialog;

    PreferencesWindowListener(PreferencesDialog owner)
    {
        dialog = owner;
    }

    /** Closing the window asks whether to save what was changed. */
    @Override
    public void windowClosing(WindowEvent event)
    {
        dialog.requestClose();
    }
}
