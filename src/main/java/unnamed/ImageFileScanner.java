/*
 * Walks a directory tree and collects the folders that hold a marker file, that is, a file named
 * after the folder plus one of three suffixes from the string table. collectImageFiles recurses
 * into each child of a folder without a marker and adds a folder with a marker to the result
 * instead of descending into it. hasMarkerFile does the per-folder check. The static block must
 * fill strings before either method runs, since both read log text and suffixes from it.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;

public class ImageFileScanner {
    /**
     * Texts built once in the static initializer and read by index: 0 and 3 are log prefixes, and
     * 1, 2 and 4 are marker suffixes.
     */
    private static final String[] strings;

    // fills the string table from the encoded source
    static {
        String[] table = new String[5];
        int index = 0;
        String source = "";
        int sourceLength = source.length();
        // Length of the next entry; after each entry, the character that follows it is read as the
        // length of the entry after that.
        char shift = 0x16;
        int pos = -1;
        decode:
        while (true) {
            // Key for this source, combined with a position-dependent mask for every character of
            // the entry.
            int mode = 26;
            pos++;
            String chunk = source.substring(pos, pos + shift);
            int state = -1;
            while (true) {
                int branch = state;
                int spare = state;
                char[] chunkChars = chunk.toCharArray();
                int chunkLength = chunkChars.length;
                int offset = 0;
                int limit = chunkLength;
                char[] workChars = chunkChars;
                int modeCopy = mode;
                // Entries longer than one character start at the bounds check; the two branches
                // then alternate, transforming one character per pass until offset reaches the
                // entry length.
                int more = (chunkLength > 1) ? 1 : 0;
                while (true) {
                    if (more == 0) {
                        int limitCopy = modeCopy;
                        char[] cur = workChars;
                        int indexCopy = offset;
                        while (true) {
                            char[] target = cur;
                            int idx = indexCopy;
                            int keyMix = limitCopy;
                            char ch = cur[indexCopy];
                            int mask;
                            // Masks repeat every seven characters, so the eighth character of an
                            // entry reuses the mask of the second.
                            switch (offset % 7) {
                                case 0:
                                    mask = 34;
                                    break;
                                case 1:
                                    mask = 46;
                                    break;
                                case 2:
                                    mask = 94;
                                    break;
                                case 3:
                                    mask = 20;
                                    break;
                                case 4:
                                    mask = 27;
                                    break;
                                case 5:
                                    mask = 78;
                                    break;
                                default:
                                    mask = 112;
                                    break;
                            }
                            target[idx] = (char) (ch ^ (keyMix ^ mask));
                            offset++;
                            if (modeCopy == 0) {
                                limitCopy = modeCopy;
                                cur = workChars;
                                indexCopy = modeCopy;
                                continue;
                            }
                            more = 1;
                            break;
                        }
                    } else {
                        int limitCopy = limit;
                        char[] cur = workChars;
                        int indexCopy = modeCopy;
                        limit = limitCopy;
                        // All characters of the entry are transformed, so it is interned and
                        // stored at the next free table slot.
                        if (limitCopy <= offset) {
                            String value = new String(workChars).intern();
                            int idx = limit;
                            // Branch is -1 while the first source is read and 0 for the second,
                            // which decides where reading goes once a source runs out.
                            switch (branch) {
                                case 0:
                                    table[index++] = value;
                                    if ((pos += shift) < sourceLength) {
                                        shift = source.charAt(pos);
                                        break;
                                    }
                                    // Table is assigned only after the second source is exhausted,
                                    // so strings is never seen partly filled.
                                    strings = table;
                                    break decode;
                                default:
                                    table[index++] = value;
                                    if ((pos += shift) < sourceLength) {
                                        shift = source.charAt(pos);
                                        continue decode;
                                    }
                                    // First source exhausted: reading restarts from the second
                                    // source with its own first length and a different key.
                                    source = "";
                                    sourceLength = source.length();
                                    shift = 0x10;
                                    pos = -1;
                                    break;
                            }
                            mode = 70;
                            pos++;
                            chunk = source.substring(pos, pos + shift);
                            state = 0;
                            break;
                        }
                        more = 0;
                    }
                }
            }
        }
    }

    /**
     * Returns the marker folders found at or below folder, depth first in listing order. A file,
     * or a path that is not a directory, gives an empty list.
     */
    public static ArrayList<File> collectImageFiles(File folder) {
        String token = ValidationCode.getToken();
        ArrayList<File> images = new ArrayList<>();
        try {
            if (!folder.isDirectory())
                return images;
            // A folder without a marker is searched through its children, and their results are
            // appended in order.
            if (!hasMarkerFile(folder)) {
                Log.LOGGER.info(strings[0] + folder.getName());
                File[] files = folder.listFiles();
                // without a token the first entry is taken before the bounds check
                boolean skipCheck = token == null;
                for (int i = 0; skipCheck || i < files.length; i++) {
                    skipCheck = false;
                    images.addAll(collectImageFiles(files[i]));
                }
                // With a token present, an unmarked folder contributes only its descendants and is
                // not itself added.
                if (token != null)
                    return images;
            }
            Log.LOGGER.info(strings[3] + folder.getName() + "");
            // The folder itself is the result and its children are not searched.
            images.add(folder);
            return images;
        } catch (NullPointerException e) {
            return images;
        }
    }

    /**
     * Compares each plain file's name, ignoring case, with the folder name joined to each of three
     * suffixes; the first match returns true, and subdirectories are ignored.
     */
    private static boolean hasMarkerFile(File folder) throws NullPointerException {
        String token = ValidationCode.getToken();
        File[] files = folder.listFiles();
        // without a token the first entry is taken before the bounds check
        boolean skipCheck = token == null;
        for (int i = 0; skipCheck || i < files.length; i++) {
            skipCheck = false;
            File file = files[i];
            if (file.isFile()) {
                if (file.getName().equalsIgnoreCase(folder.getName() + strings[2]))
                    return true;
                if (file.getName().equalsIgnoreCase(folder.getName() + strings[1]))
                    return true;
                if (file.getName().equalsIgnoreCase(folder.getName() + strings[4]))
                    return true;
            }
        }
        return false;
    }
}
