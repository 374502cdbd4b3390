/*
 * Passes the frame's path field and status label to its validatePath after every key release, so
 * each keystroke rechecks the path.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MainPathKeyListener extends KeyAdapter
{
   final FileDumpFrame window;

   MainPathKeyListener(FileDumpFrame owner)
   {
      window = owner;
   }

   @Override
   public void keyReleased(KeyEvent event)
   {
      window.validatePath(window.pathField, window.statusLabel);
   }
}
