/*
 * Calls the backup window's source check after every key release, mirroring the destination
 * listener.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SourceKeyListener extends KeyAdapter
{
   final BackupWindow window;

   SourceKeyListener(BackupWindow owner)
   {
      window = owner;
   }

   @Override
   public void keyReleased(KeyEvent event)
   {
      window.validateSource();
   }
}
