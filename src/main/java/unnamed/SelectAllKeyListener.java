/*
 * Saves all entries of the host table's model through the application when A is released with Ctrl
 * held.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SelectAllKeyListener extends KeyAdapter
{
    final Host host;
    private final Host parent;

    SelectAllKeyListener(Host host, Host parent)
    {
        this.host = host;
        this.parent = parent;
    }

    @Override
    public void keyReleased(KeyEvent event)
    {
        // 65 is KeyEvent.VK_A; releasing Ctrl before A means no save.
        if(event.isControlDown() && event.getKeyCode() == 65)
        {
            EntryModel model = (EntryModel)host.table.getModel();
            App.instance().save(model.getEntries(), true, parent);
        }
    }
}
