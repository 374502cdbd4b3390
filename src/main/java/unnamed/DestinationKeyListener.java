/*
 * Calls the backup window's destination check after every key release, so each keyboard edit is
 * checked at once.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DestinationKeyListener extends KeyAdapter
{
   final BackupWindow window;

   DestinationKeyListener(BackupWindow owner)
   {
      window = owner;
   }

   @Override
   public void keyReleased(KeyEvent event)
   {
      window.validateDestination();
   }
}
