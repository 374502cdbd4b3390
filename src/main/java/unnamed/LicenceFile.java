package unnamed;

import annotations.NonNull;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads one licence file and collects its lines as entries keyed by LicenceKey.
 */
public class LicenceFile {
    private File file;
    private String firstChar;
    private String secondChar;
    private String baseName;
    private ArrayList<Map<LicenceKey, String>> entries;
    private char separator = ';';
    private static final String[] strings;

    // string table, decoded once at class load
    static {
        String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0010';
        int position = -1;
        int key = 30;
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
                        mask = 38;
                        break;
                    case 1:
                        mask = 15;
                        break;
                    case 2:
                        mask = 92;
                        break;
                    case 3:
                        mask = 68;
                        break;
                    case 4:
                        mask = 81;
                        break;
                    case 5:
                        mask = 88;
                        break;
                    default:
                        mask = 122;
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
            chunkLength = '\u0004';
            position = -1;
            key = 106;
            lastPart = true;
        }
        strings = decoded;
    }

    public LicenceFile(File file, char delimiter){
        LicenceKey.diagnostics();
        this.separator = ';';
        if (file.isFile() && file.getName().toLowerCase().endsWith(strings[6])) {
            Log.logger.info(strings[0] + file.getName());
            this.file = file;
            entries = new ArrayList<>();
            firstChar = null;
            secondChar = null;
            baseName = null;
            this.separator = delimiter;
            parseFile();
        } else{
            throw new IllegalArgumentException(strings[2] + file);
        }
    }
    private void parseFile(){
        LicenceKey.diagnostics();
        String filename = file.getName();
        String[] nameSplit = filename.split("");
        firstChar = nameSplit[0];
        secondChar = nameSplit[1];
        if (nameSplit.length > 2 && !nameSplit[2].trim().contains(strings[7])) {
            StringBuilder buffer = new StringBuilder();
            for (int i = 2; i < nameSplit.length; i++) {
                String tail = i == nameSplit.length-1 ? "" : "";
                buffer.append(nameSplit[i] + tail);
            }
            baseName = buffer.toString();
            baseName = baseName.substring(0, baseName.lastIndexOf('.'));
        } else {
            Log.logger.info(strings[3]);
        }
        try {
            String allText = new String(Files.readAllBytes(file.toPath()));
            String[] lines = allText.split("\n");
            for (String line : lines) {
                if (!line.isEmpty()) {
                    Map<LicenceKey, String> map = parseLine(line);
                    if (!map.isEmpty())
                        entries.add(map);
                }
            }
        } catch (IOException ioe){
            Log.logger.error(strings[4] + file.getAbsolutePath());
            ioe.printStackTrace();
        }
    }
    @NonNull
    private Map<LicenceKey, String> parseLine(String line){
        LicenceKey.diagnostics();
        Map<LicenceKey, String> lineMap = new HashMap<>();
        String[] elements = line.split("");
        switch (elements.length) {
            case 3:
                break;
            case 4:
            case 5:
                lineMap.put(LicenceKey.DURATION, elements[elements.length-1].trim());
                break;
            default:
                Log.logger.error(strings[5] + line);
                return lineMap;
        }
        lineMap.put(LicenceKey.DATE_STARTED, elements[0].trim());
        String[] split = elements[2].split(strings[1]);
        lineMap.put(LicenceKey.LICENCE, split[0].trim());
        if (split.length > 1)
            lineMap.put(LicenceKey.DATE_ENDED, split[1].trim());
        return lineMap;
    }
    @Override
    public String toString() {
        LicenceKey.diagnostics();
        StringBuilder buffer = new StringBuilder();
        for (Map<LicenceKey, String> map : entries) {
            buffer.append(firstChar + separator);
            buffer.append(secondChar + separator);
            buffer.append(map.get(LicenceKey.LICENCE) + separator);
            buffer.append(map.get(LicenceKey.DATE_STARTED) + separator);
            buffer.append(map.get(LicenceKey.DATE_ENDED) + separator);
            buffer.append(map.get(LicenceKey.DURATION) + separator);
            buffer.append(baseName + separator);
            buffer.append(file.getAbsolutePath() + separator);
            buffer.append('\n');
        }
        return buffer.toString();
    }
}
