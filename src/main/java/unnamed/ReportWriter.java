package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.apache.logging.log4j.Logger;

public class ReportWriter {
    private File file; //file containing the report
    private String separator; //separator for columns


    /**
     * Constructor
     * Performs basic tasks to open the report log
     * @param file report file
     */
    public ReportWriter (File file) {
        int[] state = getControlState();
        this.separator = "";
        this.file = file;

        PrintWriter writer;
        try {
            //check if given file exists, if not create it and write headers for each column
            if (this.file.createNewFile()) {
                Logger logger = Log.logger;
                logger.info(messages[1] + this.file.getPath());
                writer = new PrintWriter(new BufferedWriter(new FileWriter(this.file, true)));
                writer.print(messages[2] + separator);
                ValidationCode[] codes = ValidationCode.values();
                //with a control state set, the first code is written before the bounds are checked
                boolean checkBounds = state == null;
                for (int index = 0; !checkBounds || index < codes.length; index++) {
                    checkBounds = true;
                    writer.print(codes[index].toString() + separator);
                }
                writer.print(messages[6] + separator);
                writer.print(messages[4] + separator);
                writer.println();
                writer.flush();
                writer.close();
                if (state != null) {
                    logger.info(messages[9] + this.file.getPath() + messages[8]);
                }
            }
            else {
                Log.logger.info(messages[9] + this.file.getPath() + messages[8]);
            }
        }
        catch (IOException IOex) {
            Log.logger.error(messages[7] + IOex.getStackTrace());
        }

        if (Diagnostics.current() != null) {
            setControlState(new int[3]);
        }
    }

    /**
     * public interface to allow to write the report in a later moment to the Report instance
     * @param completeLog Map of all files processed and the validation codes they produced
     */
    public void writeReport(Map<File, ValidationCode[]> completeLog) {
       int[] state = getControlState();
       PrintWriter writer;
       SimpleDateFormat sdf = new SimpleDateFormat(messages[5]);
       Date date = new Date();
       try {
            writer = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
            Iterator<Map.Entry<File, ValidationCode[]>> entries = completeLog.entrySet().iterator();
            //an entry is taken only after checking that there is one, so an empty map writes no rows
            boolean checkNext = true;
            if (state != null) {
                Diagnostics.log("");
            }
            while (!checkNext || entries.hasNext()) {
                checkNext = true;
                Map.Entry<File, ValidationCode[]> fileInfo = entries.next();
                writer.print(fileInfo.getKey().getName() + separator);
                //for each file column with result of validation codes
                boolean checkColumn = state == null;
                for (int column = 0; !checkColumn || column < fileInfo.getValue().length; column++) {
                    checkColumn = true;
                    //if there is no parsing error, enter code passed
                    if (fileInfo.getValue()[column] == null) {
                        writer.print(messages[0] + separator);
                    }
                    //else write the failure entry
                    else {
                        writer.print(messages[3] + separator);
                    }
                }
                writer.print(fileInfo.getKey().getAbsolutePath() + separator);
                writer.print(sdf.format(date) + separator);
                writer.println();
            }
            writer.flush();
            writer.close();
       }
       catch (IOException IOex) {
            Log.logger.error(messages[10] + IOex.getStackTrace());
       }
    }

    //flow state shared with other classes
    public static void setControlState(int[] state) {
        controlState = state;
    }

    public static int[] getControlState() {
        return controlState;
    }

    private static int[] controlState;
    private static final String[] messages;

    //decodes the message table; every chunk after the first is preceded by its length
    static {
        String[] decoded = new String[11];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        setControlState(null);
        int chunkLength = 3;
        int position = -1;
        int key = 96;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 48;
                        break;
                    case 1:
                        mask = 16;
                        break;
                    case 2:
                        mask = 37;
                        break;
                    case 3:
                        mask = 54;
                        break;
                    case 4:
                        mask = 88;
                        break;
                    case 5:
                        mask = 9;
                        break;
                    default:
                        mask = 16;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = 30;
            position = -1;
            key = 60;
            lastPart = true;
        }
        messages = decoded;
    }

}
