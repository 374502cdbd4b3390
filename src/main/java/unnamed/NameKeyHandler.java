/*
 * Refreshes the scan import frame's options on every key press, not on release as the sibling
 * listeners do.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NameKeyHandler extends KeyAdapter
{
    final ScanImportFrame frame;

    NameKeyHandler(ScanImportFrame owner)
    {
        frame = owner;
    }

    @Override
    public void keyPressed(KeyEvent event)
    {
        frame.updateOptions();
    }
}
