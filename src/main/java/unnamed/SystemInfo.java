/*
 * Holds application identity and version details in static fields, filled first by a static
 * initializer that decodes a table of strings and later overwritten by the loaders. loadManifest
 * reads one named section of a jar manifest into a sorted text dump and a version string.
 * loadProperties and loadVersionProperties instead build the version string from numeric
 * properties and stamp the build date with the current time. All state is static and shared, so
 * whichever loader runs last decides what the getters return.
 */
package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/** Methods for handling version info. */
public class SystemInfo {
    /** Name of the data file. */
    public static final String dataFileName;

    public static final String appName;

    /** The file of data. */
    public static final Path dataPath;

    private static final String requestExtension;

    private static final String EXTRA_INFO = "";

    /**
     * Starts as a decoded default; loadManifest or loadVersionProperties overwrites it.
     */
    private static String buildDate;

    /** The application version text, built from the major, minor, patch and build numbers. */
    private static String versionInfo;

    /**
     * Stays null until loadManifest finds the section named by strings[30].
     */
    private static String manifestText;

    public static final boolean enabled = true;

    /**
     * Decoded text table filled once in the static block; every key, format pattern and default
     * used below is looked up here by index.
     */
    private static final String[] strings;

    static {
        // Thirty-three slots; count advances once per decoded chunk across both parts.
        String[] decoded = new String[33];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\n';
        // Position starts one before the data because each loop turn first steps past a length
        // char; with length 10 the first chunk is chars 0 to 9, the char at 10 gives the next
        // length, and the next chunk starts at 11.
        int position = -1;
        int key = 23;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period seven over the chunk index, so index 8 uses the same
                // mask as index 1, and each char is XORed with key XOR that mask.
                switch (index % 7) {
                    case 0:
                        mask = 126;
                        break;
                    case 1:
                        mask = 44;
                        break;
                    case 2:
                        mask = 78;
                        break;
                    case 3:
                        mask = 91;
                        break;
                    case 4:
                        mask = 120;
                        break;
                    case 5:
                        mask = 111;
                        break;
                    default:
                        mask = 52;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < encodedLength) {
                // the next chunk's length is stored right before it
                chunkLength = encoded.charAt(position);
                continue;
            }
            // When the first part runs out the loop restarts on the second with its own length and
            // key; after the second it stops.
            if (lastPart) {
                break;
            }
            // the second part is decoded with another key
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\f';
            position = -1;
            key = 53;
            lastPart = true;
        }
        strings = decoded;
        appName = strings[10];
        requestExtension = strings[3];
        String suffix = ReportExporter.QUANTITY_MM.getSuffix();
        dataFileName = strings[29] + suffix;
        dataPath = Paths.get(strings[21], dataFileName);
        buildDate = strings[15];
        versionInfo = strings[8];
    }

    public static String getManifestText() { return manifestText; }

    public static String getTag() { return strings[27]; }

    public static String getExtraInfo() { return EXTRA_INFO; }

    public static String getBuildDate() { return buildDate; }

    public static String getVersionInfo() { return versionInfo; }

    private SystemInfo() {
    }

    public static void loadManifest(Manifest manifest) {
        {
            // The flag decides whether a matching key sets only its own value or also every value
            // checked after it.
            final boolean flag = Checks2.isEnabled();
            System.out.println(strings[13]);
            Attributes map = manifest.getEntries().get(strings[30]);
            String versionName = strings[19];
            String versionCode = "";
            String timeStamp = null;
            if (map != null) {
                List<String> list = new ArrayList<>(map.size());
                for (final Map.Entry<Object, Object> entry :
                     map.entrySet()) {
                    String key = entry.getKey().toString();
                    String value = entry.getValue().toString();
                    // Every attribute is kept as key, separator and value, whether or not its key
                    // is one of those checked below.
                    list.add(key + strings[4] + value);
                    // unless the flag is set, each match also sets the values below it
                    boolean matched = false;
                    // With the flag off, matching strings[16] sets buildDate, versionCode,
                    // versionName and timeStamp all to that one value, while matching strings[18]
                    // sets only versionName and timeStamp.
                    if (key.equals(strings[16])) {
                        buildDate = value;
                        if (flag) {
                            continue;
                        }
                        matched = true;
                    }
                    if (matched || key.equals(strings[24])) {
                        versionCode = value;
                        if (flag) {
                            continue;
                        }
                        matched = true;
                    }
                    if (matched || key.equals(strings[18])) {
                        versionName = value;
                        if (flag) {
                            continue;
                        }
                        matched = true;
                    }
                    if (matched || key.equals(strings[5])) {
                        timeStamp = value;
                    }
                }
                // Lines are sorted by string order before joining with newlines, so manifestText
                // does not depend on the manifest's entry order.
                list.sort((first, second) -> first.compareTo(second));
                manifestText = (String.join("\n", list));
                // versionInfo is rebuilt only when the section exists; otherwise it keeps its
                // earlier value and timeStamp stays null, so nothing is appended either.
                versionInfo = (String.format(strings[26], versionName, versionCode));
            }
            // The timestamp is appended only when one of the matches above gave it a non-empty
            // value.
            if (timeStamp != null && !timeStamp.equals(""))
                versionInfo = (String.format(strings[32], versionInfo, timeStamp));
        }
    }

    /**
     * Delegates to loadVersionProperties with versionFile as the source of the version numbers and
     * buildFile for the build number.
     */
    public static void loadProperties(
            final Properties propertiesFile,
            final Properties versionFile,
            final Properties buildFile
    ) {
        loadVersionProperties(versionFile, buildFile);
    }

    /**
     * Loads information about the application version.
     *
     * @param propertiesFile the properties with the version numbers
     * @param buildFile the properties with the build number
     */
    public static void loadVersionProperties(
            final Properties propertiesFile,
            final Properties buildFile
    ) {
        // A non-numeric value throws NumberFormatException before versionInfo or buildDate
        // changes.
        final int major =
                Integer.parseInt(propertiesFile.getProperty(strings[6], ""));
        final int minor =
                Integer.parseInt(propertiesFile.getProperty(strings[7], ""));
        final int patch =
                Integer.parseInt(propertiesFile.getProperty(strings[9], ""));
        final int build =
                Integer.parseInt(buildFile.getProperty(strings[17], ""));
        final String appSuffix = propertiesFile.getProperty(strings[28], "");

        versionInfo = (String.format(
                strings[25],
                major,
                minor,
                patch,
                build
        ));

        if (appSuffix != null && !appSuffix.equals("")) {
            // The suffix is formatted in after the four numbers, and strings[14] is appended after
            // that at the end.
            versionInfo = (String.format(strings[2], versionInfo, appSuffix));
        }

        // buildDate takes the current time at this call, not a value from the properties.
        buildDate = (new SimpleDateFormat(strings[22]).format(new Date()));
        versionInfo += strings[14];
    }


}
