/*
 * Each time the capture dialog is shown, rebuilds its source combo from the context's windows: the
 * name map is cleared, each showing source is put under its key, and the combo gets a new model of
 * the map's keys.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;

class ShownComboRefreshListener extends ComponentAdapter
{
    @Override
    public void componentShown(ComponentEvent event)
    {
        Logger3 items[] = CaptureDialog.getLoadedItems();
        dialog.sourceCombo.removeItem(dialog.sourceCombo.getModel());
        dialog.sourcesByName.clear();
        Iterator iterator = AppContext3.current().getWindows().iterator();
        // With a non-null result the first element is taken before hasNext() is checked
        boolean skipCheck = items != null;
        while(skipCheck || iterator.hasNext())
        {
            skipCheck = false;
            ItemSource source = (ItemSource)iterator.next();
            if(source.isShowing())
                dialog.sourcesByName.put(source.getKey(), source);
        }

        // The model is built from the key set, so only sources showing at this moment are offered,
        // one entry per key.
        dialog.sourceCombo.setModel(new DefaultComboBoxModel(dialog.sourcesByName.keySet().toArray(new String[0])));
    }

    final CaptureDialog dialog;

    ShownComboRefreshListener(CaptureDialog owner)
    {
        dialog = owner;
    }
}
