/*
 * When the media browser dialog is shown with its options panel present and visible, reloads its
 * settings and reacts to the chosen file while its updating flag is set.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ShownRefreshListener extends ComponentAdapter
{
   final MediaBrowserDialog dialog;

   ShownRefreshListener(MediaBrowserDialog owner)
   {
      dialog = owner;
   }

   @Override
   public void componentShown(ComponentEvent event)
   {
      if(dialog.optionsPanel != null && dialog.optionsPanel.isVisible())
      {
         dialog.updating = true;
         dialog.reloadSettings();
         dialog.onFileChosen();
         dialog.updating = false;
      }
   }

   @Override
   public void componentHidden(ComponentEvent event)
   {
   }
}
