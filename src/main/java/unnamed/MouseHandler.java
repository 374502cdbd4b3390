/*
 * Closes the notifier's panel on any mouse press, but only while a popup exists, so presses
 * without one do nothing.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseHandler extends MouseAdapter
{
    final Notifier notifier;

    MouseHandler(Notifier owner)
    {
        notifier = owner;
    }

    @Override
    public void mousePressed(MouseEvent event)
    {
        if(notifier.popup != null)
            notifier.closePanel();
    }
}
