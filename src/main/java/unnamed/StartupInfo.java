/*
 * Logs startup arguments by reading them from args in order: filename, then execution date, then
 * path. Defaults for the filename and the date come from a message table built in the static block
 * at class load. Which info lines get logged depends on the argument count and on whether
 * Environment.getValue() returned null. Nine Environment constants are also collected into a list.
 */
package unnamed;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class StartupInfo {
    public static void logStartupInfo(String[] args) {
        List<Environment> environmentVariables = new ArrayList<>();
        String controlValue = Environment.getValue();

        environmentVariables.add(Environment.FILENAME);
        environmentVariables.add(Environment.COMPUTER);
        environmentVariables.add(Environment.DATE);
        environmentVariables.add(Environment.MSVERSION);
        environmentVariables.add(Environment.NBSTATIONS);
        environmentVariables.add(Environment.OS);
        environmentVariables.add(Environment.PROJECT);
        environmentVariables.add(Environment.USER);
        environmentVariables.add(Environment.LAUNCHER_TYPE);

        String filename = messages[3];
        String executionDate = messages[4] + 
            new Timestamp(System.currentTimeMillis()).toString().replace("", "") + messages[5];
        String omexlibPath = null;
        
        //without a control value only the message for the first missing argument is logged
        logging: {
            // With two args, the path stays null and messages[2] is logged. If controlValue is
            // null the block ends there; otherwise the date line and then the filename line
            // follow. With three or more args, nothing is logged.
            if (args.length > 0) {
                filename = args[0];
                if (args.length > 1) {
                    executionDate = args[1];
                    if (args.length > 2) {
                        omexlibPath = args[2];
                        break logging;
                    }
                    Log.logger.info(messages[2]);
                    if (controlValue == null) {
                        break logging;
                    }
                }
                Log.logger.info(messages[0] + executionDate);
                if (controlValue == null) {
                    break logging;
                }
            }
            Log.logger.info(messages[1] + filename);
        }
        // This runs after the checks above, so the call to setValue cannot change which lines were
        // logged.
        if (Diagnostics.current() != null)
            Environment.setValue("");
    }

    private static final String[] messages;

    //decodes the message table; every chunk after the first is preceded by its length
    static {
        String[] decoded = new String[6];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        int chunkLength = 40;
        int position = -1;
        int key = 29;
        boolean lastPart = false;
        // Each pass decodes chunks of the current encoded string. When the first string runs out,
        // the loop switches to the second with a new first chunk length and key, and lastPart ends
        // the loop once the second runs out.
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 28;
                        break;
                    case 1:
                        mask = 53;
                        break;
                    case 2:
                        mask = 8;
                        break;
                    case 3:
                        mask = 118;
                        break;
                    case 4:
                        mask = 22;
                        break;
                    case 5:
                        mask = 76;
                        break;
                    default:
                        mask = 42;
                        break;
                }
                // Each char is XORed with the key combined with a mask that cycles every seven
                // positions.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            // The char after each chunk gives the next chunk's length, and the position++ at the
            // top of the loop then skips over it.
            if (position < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = 12;
            position = -1;
            key = 19;
            lastPart = true;
        }
        messages = decoded;
    }

}
