/*
 * Calls the options controller's refresh after each key release in the watched component.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RefreshKeyListener extends KeyAdapter
{
   final OptionsController panel;

   RefreshKeyListener(OptionsController owner)
   {
      panel = owner;
   }

   @Override
   public void keyReleased(KeyEvent event)
   {
      panel.refresh();
   }
}
