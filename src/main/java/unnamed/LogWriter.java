package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/*
 *  Appends log lines to a file in the path of the app context
 */

public class LogWriter {
  // encoded string table, decoded once when the class loads
  private static final String[] STRINGS;

  static {
    int[] mask = {78, 121, 38, 45, 16, 124, 56};
    String[] decoded = new String[5];
    int count = 0;
    String data = "";
    int key = 60;
    int chunkLength = 4;
    int pos = -1;
    boolean secondPart = false;
    while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < data.length()) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      // the remaining strings come from a second block with its own key
      data = "";
      key = 75;
      chunkLength = 9;
      pos = -1;
      secondPart = true;
    }
    STRINGS = decoded;
  }

  private LogWriter() {}

  // write a log line made of the given numbers
  public static boolean writeLog(AppContext app, String format, long[] stats) {
    return writeToFile(app, stats, null, format);
  }

  // write a log line describing the given entry
  public static boolean writeRecord(AppContext app, FileEntry3 entry, long[] stats) {
    // nothing is written for a missing entry or an empty path
    if (entry != null && !entry.getPathString().equals("")) {
      Date datetime = entry.getDate();
      String format = entry.getSource();
      // a source that is the marker string itself is replaced by the resolved path
      if (format == STRINGS[3]) {
        format = AppPaths.resolvePath(entry.getPathString()).toString();
      }
      return writeToFile(app, stats, datetime, format);
    } else
      return false;
  }

  // append to the log file inside the directory, creating the directory if needed
  private static boolean writeToFile(AppContext app, long[] stats, Date datetime,
      String fileSource) {
    var prj = app.getProfile();
    var path = app.getPath();
    var dir = new File(path);
    var fileName = prj.getTitle() + app.getLabel() + fileSource;
    File logFile = new File(path, fileName + STRINGS[0]);
    Log.logger.debug(String.format(STRINGS[1], logFile.getAbsolutePath()));
    if (ensureDirectory(dir) && appendLines(app, datetime, fileSource, stats, logFile, prj, app.getLabel())) {
      return true;
    }
    Log.logger.error(String.format(STRINGS[4], logFile.getAbsolutePath()));
    return false;
  }

  private static boolean ensureDirectory(File dir) {
    return dir.exists() || dir.mkdirs();
  }

  private static boolean appendLines(AppContext app, Date datetime, String fileSource, long[] stats,
      File logFile, Profile prj, String label) {
    String stamp = Timestamps.now();
    String src = fileSource;
    boolean stalesWritten = stats != null;
    String line;
    if (stalesWritten) {
      line = stamp + String.format(STRINGS[2], stats[0], stats[1], stats[2], stats[3]);
    } else {
      String pjName = (app.getProject() != null) ? app.getProject().getEntryName() : LicenseType.UNDEFINED.getLabel();
      line = stamp + prj.getShortName() + label + pjName + src;
    }
    try (var out = new PrintWriter(new BufferedWriter(new FileWriter(logFile.getAbsolutePath(), true)))) {
      // a record without numbers starts on a new line
      if (!stalesWritten) {
        out.println("");
      }
      out.print(line);
      return true;
    } catch (IOException e) {
      return false;
    }
  }
}
