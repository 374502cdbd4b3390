/*
 * On each key release, enables the save button only if the controller is dirty and its inputs are
 * valid; inputsValid is skipped when not dirty.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SaveEnabledKeyListener extends KeyAdapter
{
   final OptionsController controller;

   SaveEnabledKeyListener(OptionsController owner)
   {
      controller = owner;
   }

   @Override
   public void keyReleased(KeyEvent event)
   {
      controller.saveButton.setEnabled(controller.dirty && controller.inputsValid());
   }
}
