/*
 * Calls the image convert frame's updateRunButton after every key release in the watched
 * component.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TargetKeyListener extends KeyAdapter
{
    final ImageConvertFrame frame;

    TargetKeyListener(ImageConvertFrame owner)
    {
        frame = owner;
    }

    @Override
    public void keyReleased(KeyEvent event)
    {
        frame.updateRunButton();
    }
}
