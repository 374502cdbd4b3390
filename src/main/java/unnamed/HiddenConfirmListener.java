/*
 * When the mode dialog is hidden, asks whether to save the shared configuration and saves it on
 * Yes, but only if the current mode differs from the saved one and items are selected; the
 * prompt's message and title come from strings unpacked once at class load.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Collection;
import java.util.List;

import javax.swing.JOptionPane;

import d.AppConfig;

class HiddenConfirmListener extends ComponentAdapter
{
    @Override
    public void componentHidden(ComponentEvent event)
    {
        AppConfig config = AppConfig.get();
        List selected = config.getSelectedItems();
        // The conditions short-circuit, so the prompt appears only when both hold; option type 0
        // is YES_NO_OPTION and a result of 0 is YES_OPTION, so No or closing the prompt skips
        // saving.
        if(dialog.currentMode.getValue() != dialog.savedMode.getValue() && !CollectionUtils.isEmpty((Collection)selected) && JOptionPane.showConfirmDialog(dialog, decoded[1], decoded[0], 0) == 0)
            config.save();
    }

    final ModeDialog dialog;
    private static final String decoded[];

    // The strings are stored XOR-masked in length-prefixed chunks and unpacked once at class load.
    static
    {
        String strings[] = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0012';
        int offset = -1;
        while(true)
        {
            // Skips the previous chunk's length char, or moves from -1 to 0 on the first pass;
            // with a first length of 18, chars 0–17 form one string.
            offset++;
            strings[count++] = decode(packed.substring(offset, offset + chunkLength).toCharArray());
            if((offset += chunkLength) >= packedLength)
                break;
            chunkLength = packed.charAt(offset);
        }
        decoded = strings;
    }

    HiddenConfirmListener(ModeDialog owner)
    {
        dialog = owner;
    }

    private static String decode(char chars[])
    {
        int index = 0;
        do
        {
            chars[index] = (char)(chars[index] ^ (59 ^ mask(index)));
            index++;
        } while(index < chars.length);
        return new String(chars).intern();
    }

    private static int mask(int index)
    {
        switch(index % 7)
        {
        case 0:
            return 53;
        case 1:
            return 103;
        case 2:
            return 24;
        case 3:
            return 38;
        case 4:
            return 79;
        case 5:
            return 23;
        default:
            return 57;
        }
    }
}
