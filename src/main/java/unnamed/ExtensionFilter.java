package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts file names ending in one of two suffixes, chosen at construction.
 */
class ExtensionFilter implements FilenameFilter {
  private final boolean useFirst;

  private static final String[] strings;

  static {
    // Encoded literals: a chain of chunks, every chunk after the first
    // preceded by its length
    final String data = "";
    final int key = 72;
    final int[] mask = { 32, 45, 6, 65, 24, 24, 123 };
    final String[] decoded = new String[2];
    int count = 0;
    int chunkLength = 4;
    int pos = 0;
    while (true) {
      final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      for (int j = 0; j < chars.length; j++) {
        chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
      }
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos >= data.length()) {
        break;
      }
      chunkLength = data.charAt(pos);
      pos++;
    }
    strings = decoded;
  }

  ExtensionFilter(final boolean useFirst) {
    this.useFirst = useFirst;
  }

  @Override
  public boolean accept(final File dir, final String name) {
    return name.toLowerCase().endsWith(this.useFirst ? strings[0] : strings[1]);
  }
}
