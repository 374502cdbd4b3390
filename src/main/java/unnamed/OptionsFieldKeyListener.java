/*
 * Calls the options controller's refresh after every key release, so each keystroke in the watched
 * field triggers it.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class OptionsFieldKeyListener extends KeyAdapter
{
   final OptionsController controller;

   OptionsFieldKeyListener(OptionsController owner)
   {
      controller = owner;
   }

   @Override
   public void keyReleased(KeyEvent event)
   {
      controller.refresh();
   }
}
