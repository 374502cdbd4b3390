package unnamed;

import java.io.IOException;
import java.util.Scanner;
import java.util.prefs.Preferences;

/*
 *  Runs an external command and reads a token of its output
 */

public class CommandRunner {
  // encoded command parts, decoded once when the class loads
  private static final String[] commands;

  static {
    int[] mask = {22, 35, 83, 48, 52, 78, 67};
    String[] decoded = new String[4];
    int count = 0;
    String data = "";
    int key = 1;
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
      // the remaining parts come from a second block with its own key
      data = "";
      key = 29;
      chunkLength = 3;
      pos = -1;
      secondPart = true;
    }
    commands = decoded;
  }

  public static String readCommandOutput() throws IOException {
    // token returned by the command
    String result = null;
    Scanner sys = null;
    try {
      // execute the command
      var r = Runtime.getRuntime();
      String[] cmd = new String[] {commands[0], commands[1], commands[2], commands[3]};
      var proc = r.exec(cmd);
      // nothing is sent to the process
      var procIn = proc.getOutputStream();
      procIn.close();
      // read the output of the process
      sys = new Scanner(proc.getInputStream());
      // skip the first token and keep the second
      sys.next();
      result = sys.next();
      sys.close();
      // on any failure, null is returned
    } catch (Exception ex) {
      Log.logger.error(ex);
    }
    return result;
  }

  /** The value {@code name} registered under {@code key} for the user (see {@link #register}); null when none is. */
  public static String query(String key, String name) {
    return Preferences.userRoot().node(key).get(name, null);
  }

  /** Registers {@code value} as the value {@code name} under {@code key} for the user. */
  public static void register(String key, String name, String value) {
    Preferences.userRoot().node(key).put(name, value);
  }
}
