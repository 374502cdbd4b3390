package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MainPathFieldKeyListener extends KeyAdapter
{
   final MainWindow2 window;

   MainPathFieldKeyListener(MainWindow2 owner)
   {
      window = owner;
   }

   @Override
   public void keyReleased(KeyEvent event)
   {
      window.validatePath();
   }
}
