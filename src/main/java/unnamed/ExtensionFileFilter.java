/*
 * Accepts any directory and any file whose lowercased name ends with a suffix that is decoded once
 * when the class loads.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

class ExtensionFileFilter implements FileFilter
{
    /**
     * Decoded suffix, shared by every instance and compared as it stands, so only the file name
     * side is lowercased before matching.
     */
    private static final String suffix;

    /**
     * Each character is XORed with the key combined with one of seven constants, picked by its
     * position modulo 7, so position 8 uses the same constant as position 1.
     */
    static
    {
        String encoded = "";
        char[] array = encoded.toCharArray();
        int i = 0, len = array.length;
        int key = 36;
        // the first char is decoded before the length is checked
        do
        {
            switch (i % 7)
            {
                case 0:
                    array[i] = (char) (array[i] ^ (key ^ 52));
                    break;
                case 1:
                    array[i] = (char) (array[i] ^ (key ^ 113));
                    break;
                case 2:
                    array[i] = (char) (array[i] ^ (key ^ 104));
                    break;
                case 3:
                    array[i] = (char) (array[i] ^ (key ^ 41));
                    break;
                case 4:
                    array[i] = (char) (array[i] ^ (key ^ 81));
                    break;
                case 5:
                    array[i] = (char) (array[i] ^ (key ^ 79));
                    break;
                default:
                    array[i] = (char) (array[i] ^ (key ^ 62));
            }
            i++;
        }
        while (i < len);
        suffix = new String(array).intern();
    }

    @Override
    public boolean accept(File pathname)
    {
        // Directories pass whatever their name.
        if (pathname.isDirectory())
            return true;

        if (pathname.getName().toLowerCase().endsWith(suffix))
            return true;

        return false;
    }

}
