package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PreferencesTabListener implements ChangeListener
{
    final PreferencesDialog dialog;

    PreferencesTabListener(PreferencesDialog owner)
    {
        dialog = owner;
    }

    /** Choosing another tab marks it in the tab icons. */
    @Override
    public void stateChanged(ChangeEvent event)
    {
        dialog.updateTabIcons();
    }
}
