/*
 * Calls the project dialog's onPathChanged after every key release in the watched component.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PathKeyListener2 extends KeyAdapter
{
    final ProjectDialog dialog;

    PathKeyListener2(ProjectDialog owner)
    {
        dialog = owner;
    }

    @Override
    public void keyReleased(KeyEvent event)
    {
        dialog.onPathChanged();
    }
}
