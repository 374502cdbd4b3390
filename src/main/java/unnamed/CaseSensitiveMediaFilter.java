/*
 * Accepts directories and any file whose name ends exactly, case included, with a suffix that is
 * XOR-decoded once at class load.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

class CaseSensitiveMediaFilter implements FileFilter {

    private static final String suffix;

    static {
        char[] chars = "".toCharArray();
        int key = 43;
        for (int n = 0; n < chars.length; n++) {
            int mask;
            switch (n % 7) {
                case 0:
                    mask = 51;
                    break;
                case 1:
                    mask = 7;
                    break;
                case 2:
                    mask = 113;
                    break;
                case 3:
                    mask = 18;
                    break;
                case 4:
                    mask = 79;
                    break;
                case 5:
                    mask = 104;
                    break;
                default:
                    mask = 55;
                    break;
            }
            // The mask cycles through seven values by index mod 7 and is combined with the key
            // before the XOR.
            chars[n] = (char) (chars[n] ^ (key ^ mask));
        }
        suffix = new String(chars).intern();
    }

    @Override
    public boolean accept(File pathname) {
        // No lower-casing happens here, so a name that differs from the suffix only in letter case
        // is rejected.
        return pathname.isDirectory() || pathname.getName().endsWith(suffix);
    }
}
