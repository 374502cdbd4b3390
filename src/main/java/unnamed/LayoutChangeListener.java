/*
 * When the license dialog is shown, logs a fixed message, refreshes the dialog, triggers its check
 * button if a manager exists but is not ready, repacks it, and refreshes the application if one is
 * present.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class LayoutChangeListener extends ComponentAdapter
{
    @Override
    public void componentShown(ComponentEvent event)
    {
        Log.logger.info(message);
        dialog.refresh();
        if(dialog.manager != null && !dialog.manager.isReady())
            dialog.checkButton.doClick();
        // Packing after the refresh and the click sizes the dialog for whatever content those
        // steps left.
        dialog.pack();
        if(AppContext2.getApplication() != null)
            AppContext2.getApplication().refresh();
    }

    @Override
    public void componentHidden(ComponentEvent event)
    {
    }

    final LicenseDialog dialog;
    private static final String message = decode("".toCharArray());

    LayoutChangeListener(LicenseDialog owner)
    {
        dialog = owner;
    }

    // The message is stored XOR-masked and unpacked once at class load.
    private static String decode(char chars[])
    {
        int index = 0;
        do
        {
            chars[index] = (char)(chars[index] ^ (8 ^ mask(index)));
            index++;
        } while(index < chars.length);
        return new String(chars).intern();
    }

    private static int mask(int index)
    {
        switch(index % 7)
        {
        case 0:
            return 114;
        case 1:
            return 14;
        case 2:
            return 99;
        case 3:
            return 100;
        case 4:
            return 45;
        case 5:
            return 108;
        default:
            return 91;
        }
    }

}
