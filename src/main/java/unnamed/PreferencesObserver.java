package unnamed;

import java.util.Observable;
import java.util.Observer;

class PreferencesObserver implements Observer
{
    final PreferencesDialog dialog;

    PreferencesObserver(PreferencesDialog owner)
    {
        dialog = owner;
    }

    /** A unit setting changed in the dialog: there is something to save. */
    @Override
    public void update(Observable source, Object value)
    {
        dialog.markDirty();
    }
}
