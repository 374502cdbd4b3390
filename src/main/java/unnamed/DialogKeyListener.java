/*
 * Turns arrow key presses into navigator moves and Space, Escape and Enter releases into toggle
 * and confirm calls, reading PageExporter.isSwapped() afresh on each event to decide how many
 * calls run.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;

final class DialogKeyListener extends KeyAdapter
{
   private final Navigator navigator;
   private final JFrame window;

   DialogKeyListener(Navigator navigator, JFrame window)
   {
      this.navigator = navigator;
      this.window = window;
   }

   @Override
   public void keyPressed(KeyEvent event)
   {
      // When swapped, each arrow makes only its own move; otherwise the cases fall through, so
      // Left also moves right, Up also moves down, left and right, and Down also moves left and
      // right.
      boolean flag = PageExporter.isSwapped();
      switch(event.getKeyCode())
      {
      case 37: // '%'
         navigator.moveLeft();
         if(flag)
            break;
         // fall through

      case 39: // '\''
         navigator.moveRight();
         break;

      case 38: // '&'
         navigator.moveUp();
         if(flag)
            break;
         // fall through

      case 40: // '('
         navigator.moveDown();
         if(flag)
            break;
         navigator.moveLeft();
         if(flag)
            break;
         navigator.moveRight();
         break;
      }
   }

   @Override
   public void keyReleased(KeyEvent event)
   {
      boolean flag = PageExporter.isSwapped();
      switch(event.getKeyCode())
      {
      case 32: // ' '
         navigator.toggle();
         break;

      case 27: // '\033'
         // Focus returns to the frame first; confirm and toggle follow only when not swapped.
         window.requestFocus();
         if(!flag)
         {
            navigator.confirm();
            navigator.toggle();
         }
         break;

      case 10: // '\n'
         navigator.confirm();
         if(!flag)
            navigator.toggle();
         break;
      }
   }
}
