/*
 * On each key release, enables the batch tool's apply button and sets its count label's text and
 * font from two strings that a static initializer unpacks once at class load.
 */
package unnamed;

import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FilterKeyListener extends KeyAdapter
{
    final BatchImageTool tool;

    FilterKeyListener(BatchImageTool owner)
    {
        tool = owner;
    }

    @Override
    public void keyReleased(KeyEvent event)
    {
        tool.applyButton.setEnabled(true);
        tool.countLabel.setText(decoded[0]);
        // Style 0 is Font.PLAIN at 11 points, with the second unpacked string as the face name.
        tool.countLabel.setFont(new Font(decoded[1], 0, 11));
    }

    private static final String decoded[];

    // The strings are stored XOR-masked in length-prefixed chunks and unpacked once at class load.
    static
    {
        String strings[] = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0015';
        // Starting at -1 lets the increment land on 0; later it skips each length char. With a
        // first length of 21, chars 0–20 form one string and char 21 gives the next length.
        int offset = -1;
        while(true)
        {
            offset++;
            strings[count++] = decode(packed.substring(offset, offset + chunkLength).toCharArray());
            if((offset += chunkLength) >= packedLength)
                break;
            chunkLength = packed.charAt(offset);
        }
        decoded = strings;
    }

    private static String decode(char chars[])
    {
        int index = 0;
        do
        {
            // The per-position value repeats every seven chars, so index 8 is masked like index 1.
            chars[index] = (char)(chars[index] ^ (30 ^ mask(index)));
            index++;
        } while(index < chars.length);
        return new String(chars).intern();
    }

    private static int mask(int index)
    {
        switch(index % 7)
        {
        case 0:
            return 93;
        case 1:
            return 45;
        case 2:
            return 77;
        case 3:
            return 78;
        case 4:
            return 126;
        case 5:
            return 90;
        default:
            return 58;
        }
    }

}
