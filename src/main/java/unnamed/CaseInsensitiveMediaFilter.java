/*
 * Accepts directories and any file whose lower-cased name ends with a suffix that is built once,
 * at class load, by XOR-decoding a character array.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

class CaseInsensitiveMediaFilter implements FileFilter {

    private static final String suffix;

    static {
        char[] chars = "".toCharArray();
        int key = 51;
        for (int n = 0; n < chars.length; n++) {
            int mask;
            switch (n % 7) {
                case 0:
                    mask = 119;
                    break;
                case 1:
                    mask = 40;
                    break;
                case 2:
                    mask = 52;
                    break;
                case 3:
                    mask = 1;
                    break;
                case 4:
                    mask = 96;
                    break;
                case 5:
                    mask = 44;
                    break;
                default:
                    mask = 16;
                    break;
            }
            // Each char is XORed with the key XORed with one of seven masks, picked by index mod
            // 7.
            chars[n] = (char) (chars[n] ^ (key ^ mask));
        }
        suffix = new String(chars).intern();
    }

    @Override
    public boolean accept(File pathname) {
        // Only the file name is lower-cased, so an upper-case letter in the suffix would never
        // match; directories pass whatever their name.
        return pathname.isDirectory() || pathname.getName().toLowerCase().endsWith(suffix);
    }

	    
}
