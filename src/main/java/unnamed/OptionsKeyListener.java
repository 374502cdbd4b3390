/*
 * Calls the options controller's refresh on every key release, so typing keeps the controller in
 * step.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class OptionsKeyListener extends KeyAdapter
{
   final OptionsController controller;

   OptionsKeyListener(OptionsController owner)
   {
      controller = owner;
   }

   @Override
   public void keyReleased(KeyEvent event)
   {
      controller.refresh();
   }
}
