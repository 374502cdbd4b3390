/*
 * Holds a static string array, starting as three null slots, that setStrings replaces and
 * getStrings returns as is.
 */
package unnamed;

public class StringPool {
    private static String[] strings;
    
    static {
        if (strings == null) {
            strings = new String[3];
        }
    }
    public static void setStrings(final String[] strings) {
        StringPool.strings = strings;
    }
    public static String[] getStrings() {
        return strings;
    }
}
