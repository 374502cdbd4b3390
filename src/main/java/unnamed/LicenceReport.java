package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The main program
 */
public class LicenceReport {
    private static char separator = ';';
    private static final String[] strings;

    // string table, decoded once at class load
    static {
        String[] decoded = new String[16];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0004';
        int position = -1;
        int key = 83;
        boolean lastPart = false;
        while (true) {
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 57;
                        break;
                    case 1:
                        mask = 14;
                        break;
                    case 2:
                        mask = 117;
                        break;
                    case 3:
                        mask = 68;
                        break;
                    case 4:
                        mask = 2;
                        break;
                    case 5:
                        mask = 85;
                        break;
                    default:
                        mask = 56;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\b';
            position = -1;
            key = 27;
            lastPart = true;
        }
        strings = decoded;
    }

    public static void main(String[] args) {
        LicenceKey.diagnostics();
        Log.setup(Paths.get(System.getProperty(strings[3]) + strings[12]));

        if (args.length >= 1){
            File inFile = new File(args[0]);
            String directory = args.length > 1 ? args[1] : inFile.getParent();
            File outDirectory = new File(directory);
            String report = "";
            if (inFile.isDirectory()) {
                report = readDirectory(inFile);
            } else {
                LicenceFile licenceFile = new LicenceFile(inFile, separator);
                report = licenceFile.toString();
            }
            if (!report.trim().equals("")) {
                writeReport(outDirectory, report);
            }

        }
        else {
            Log.logger.error(strings[7]);
        }
        if (Diagnostics.current() != null)
            LicenceKey.setDiagnostics(new Diagnostics[1]);
    }
    private static String readDirectory(File directory) {
        LicenceKey.diagnostics();
        File[] files = directory.listFiles();
        StringBuilder buffer = new StringBuilder();
        for (File file : files)
            if (file.isFile()) {
                try {
                    LicenceFile licenceFile = new LicenceFile(file, separator);
                    buffer.append(licenceFile.toString());
                } catch (IllegalArgumentException ie) {
                    Log.logger.error(ie.getMessage());
                }
            }
        return buffer.toString();
    }
    private static void writeReport(File directory, String report) {
        File file = null;
        String filename;
        if (directory.getName().toLowerCase().endsWith(strings[10])) {
            file = directory;
        } else {
            String timeStamp = new SimpleDateFormat(strings[8]).format(new Date());
            filename = strings[11] + timeStamp;
            file = Paths.get(directory.getAbsolutePath(), filename).toFile();
        }
        try {
            String header = "";
            if (file.createNewFile()) {
                header = strings[0] + separator +
                    strings[1] + separator +
                    strings[5] + separator +
                    strings[2] + separator +
                    strings[14] + separator +
                    strings[6] + separator +
                    strings[9] + separator +
                    strings[15];
            }
            PrintWriter printWriter = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
            printWriter.println(header);
            printWriter.print(report);
            printWriter.flush();
            Log.logger.info(strings[13]);
        } catch (IOException ioe) {
            Log.logger.error(strings[4] + file.getAbsolutePath());
        }
    }
}
