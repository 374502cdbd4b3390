package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RefreshKeyListener extends KeyAdapter
{
   final RefreshPanel panel;

   RefreshKeyListener(RefreshPanel owner)
   {
      panel = owner;
   }

   @Override
   public void keyReleased(KeyEvent event)
   {
      panel.refresh();
   }
}
