/*
 * Command-line tool that, for each directory given, loads its default page and counts how many
 * samples fall on each frame and on each cell. Each count array is reduced to summary statistics
 * and stored in a FileResult. Results are printed per directory with labels from a string table
 * built when the class loads.
 */
package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/*
 * Prints value statistics for each file given on the command line.
 */
public class FileStatsTool {
  // encoded output labels, decoded once when the class loads
  private static final String[] text;

  static {
    int[] mask = {110, 65, 112, 92, 37, 66, 13};
    String[] decoded = new String[4];
    int count = 0;
    String data = "";
    int key = 27;
    int chunkLength = 4;
    int pos = -1;
    boolean secondPart = false;
    while (true) {
      pos++;
      // Each chunk's characters are XORed with the key and a mask entry chosen by the character's
      // position modulo 7.
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < data.length()) {
        // The character after a chunk gives the length of the next one.
        chunkLength = data.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      // the remaining labels come from a second block with its own key
      data = "";
      key = 12;
      chunkLength = 10;
      pos = -1;
      secondPart = true;
    }
    text = decoded;
  }

  public static void main(String... args) {
    Function<String, FileResult> processIdentifiers = (final String t) -> {
      Path dir = Paths.get(t);
      final FileUtil lpd;
      lpd = FileUtil.loadFromDirectory(dir, false);
      // count how often each frame and cell value occurs
      int[] perFrameCounts, perCellCounts;
      var fields = lpd.getDefaultPage();
      // One counter per frame index and per cell index, sized from the page's cell dimensions; a
      // value outside that range throws ArrayIndexOutOfBoundsException.
      perFrameCounts = new int[fields.getCellY()];
      perCellCounts = new int[fields.getCellX()];
      Iterator iterator = fields.iterator();
      while (iterator.hasNext()) {
        SampleTable table = (SampleTable) iterator.next();
        // Only the first table.position rows of each table are counted.
        for (int index = 0; index < table.position; index++) {
          final int framenum = table.getValue(index, fields.attr7).intValue();
          final int cellnum = table.getValue(index, fields.attr8).intValue();
          fields.hasCell();
          perFrameCounts[framenum]++;
          perCellCounts[cellnum]++;
        }
      }
      // Statistics are over the counters, not the raw values, so counts {2, 0, 1} give min 0, max
      // 2, average 1.0.
      var perFrameStats = IntStream.of(perFrameCounts).summaryStatistics();
      var perCellStats = IntStream.of(perCellCounts).summaryStatistics();
      return new FileResult(dir, perFrameStats, perCellStats);
    };
    // Arguments are processed in parallel, but collecting the ordered stream keeps the results in
    // argument order for printing.
    List<FileResult> sortedResults = Stream.of(args)
                                           .parallel()
                                           .map(processIdentifiers)
                                           .collect(Collectors.toList());
    for (var res : sortedResults) {
      System.out.println(text[2] + res.path);
      System.out.println(text[3] + res.firstStats);
      // The label at index 1 goes with the per-cell statistics.
      System.out.println(text[1] + res.secondStats);
      System.out.println();
    }
    System.out.println(text[0]);
  }
}
