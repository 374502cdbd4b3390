package unnamed;

import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LabelTextKeyListener extends KeyAdapter
{
    final ConverterFrame converter;

    LabelTextKeyListener(ConverterFrame owner)
    {
        converter = owner;
    }

    @Override
    public void keyReleased(KeyEvent event)
    {
        converter.applyFilterButton.setEnabled(true);
        converter.countLabel.setText(decoded[1]);
        converter.countLabel.setFont(new Font(decoded[0], 0, 11));
    }

    private static final String decoded[];

    // The strings are stored XOR-masked in length-prefixed chunks and unpacked once at class load.
    static
    {
        String strings[] = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0006';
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
            chars[index] = (char)(chars[index] ^ (40 ^ mask(index)));
            index++;
        } while(index < chars.length);
        return new String(chars).intern();
    }

    private static int mask(int index)
    {
        switch(index % 7)
        {
        case 0:
            return 80;
        case 1:
            return 86;
        case 2:
            return 120;
        case 3:
            return 5;
        case 4:
            return 2;
        case 5:
            return 46;
        default:
            return 59;
        }
    }

}
