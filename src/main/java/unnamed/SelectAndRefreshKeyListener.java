/*
 * On each key release, makes sure the panel's toggle button is selected, then submits, so the
 * submit always sees it selected.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SelectAndRefreshKeyListener extends KeyAdapter
{
   final FilterPanel panel;

   SelectAndRefreshKeyListener(FilterPanel owner)
   {
      panel = owner;
   }

   @Override
   public void keyReleased(KeyEvent event)
   {
      if(!panel.toggleButton.isSelected())
         panel.toggleButton.setSelected(true);
      panel.submit();
   }
}
