package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MainPathKeyListener extends KeyAdapter
{
   final MainWindow2 window;

   MainPathKeyListener(MainWindow2 owner)
   {
      window = owner;
   }

   @Override
   public void keyReleased(KeyEvent event)
   {
      window.validatePath();
   }
}
