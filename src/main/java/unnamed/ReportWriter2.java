/*
 * Writes DirectoryScanner3's results to a text file as tab-separated lines, one per recorded file.
 * writeKeys writes a header line from one metadata map's keys. Both open the file in append mode
 * and close it themselves, so calling writeKeys first puts the header above the data. In each
 * line, values follow the map's own key iteration order.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ReportWriter2 {
    
    
    public static void writeReport(File outputFile) {
        
        
        PrintWriter formattedWriter = null;
        // DirectoryScanner3.scan must have run first; otherwise entries is null and entrySet
        // throws a NullPointerException, which the IOException handler does not catch.
        HashMap<File, HashMap<String, String>> entries = DirectoryScanner3.getResults();
        Iterator<String> metadataIterator;
        
        try {
            // Append mode adds lines after the existing contents, such as a header written
            // earlier.
            formattedWriter = new PrintWriter(new BufferedWriter(new FileWriter(outputFile, true)));
            Iterator<Map.Entry<File, HashMap<String, String>>> iterator = entries.entrySet().iterator();
            
            Map.Entry<File, HashMap<String, String>> entry;
            HashMap<String, String> metadataMap;
            while (iterator.hasNext()) {
                
                entry = iterator.next();
                metadataMap = entry.getValue();
                
                // Logs one value per file, looked up under a table key; if the map has no such
                // key, the log shows "null".
                Log.logger.info(strings[0] + (metadataMap.get(strings[4])) + "");
                
                metadataIterator = metadataMap.keySet().iterator();
                
                //Store each piece of metadata for a file on a single line, separated by Tab characters
                while (metadataIterator.hasNext()) {
                    // Every value is followed by a tab, so a line ends with one; for example,
                    // {a=1, b=2} gives "1\t2\t". A null value prints as "null".
                    formattedWriter.print(metadataMap.get(metadataIterator.next()) + "\t");
                }
                
                formattedWriter.println(); //Line break
                
            }
            
            formattedWriter.flush();
            formattedWriter.close();
        }
        
        catch (IOException ioe) {
            Log.logger.error(strings[1]);
            ioe.printStackTrace();
        }
        
    } //writeReport
    
    
    //Store the metadata keys on a single line, separated by Tab characters
    public static void writeKeys(HashMap<String, String> metadataMap, File outputFile) {
        
        
        try {
            // Opens its own appending writer, independent of writeReport.
            PrintWriter formattedWriter = new PrintWriter(new BufferedWriter(new FileWriter(outputFile, true)));
            
            Iterator<String> metadataIterator = metadataMap.keySet().iterator();
            
            String key;
            while (metadataIterator.hasNext()) {
                
                //Write the key
                key = metadataIterator.next();
                // Keys are written in the map's iteration order, each followed by a tab, and each
                // one is logged as it is written.
                formattedWriter.print(key + "\t");
                
                Log.logger.info(strings[2] + key + strings[3]);
            }
            
            formattedWriter.println(); //Line break
            
            formattedWriter.flush();
            formattedWriter.close();
        }
        
        catch (IOException ioe) {
            // Unlike writeReport, a failure here is only printed and is not logged.
            ioe.printStackTrace();
        }
        
    } //writeKeys
    
    /**
     * Starts as a one-slot array and is replaced wholesale by setListeners.
     */
    private static Logger3[] listeners = new Logger3[1];
    public static void setListeners(Logger3[] listeners) { ReportWriter2.listeners = listeners; }
    public static Logger3[] getListeners() { return listeners; }
    
    private static final String[] strings;
    
    //Decodes the string table
    static {
        // Builds five entries at class load, using the same segment-and-XOR scheme as
        // DirectoryScanner3 with its own masks, keys and starting lengths.
        String[] decoded = new String[5];
        int index = 0;
        String blob = "";
        int blobLength = blob.length();
        int segmentLength = '%';
        int position = -1;
        int key = 90;
        boolean lastBlob = false;
        
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + segmentLength).toCharArray();
            int j = 0;
            
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 60;
                        break;
                    case 1:
                        mask = 82;
                        break;
                    case 2:
                        mask = 40;
                        break;
                    case 3:
                        mask = 26;
                        break;
                    case 4:
                        mask = 23;
                        break;
                    case 5:
                        mask = 120;
                        break;
                    default:
                        mask = 3;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            
            decoded[index++] = new String(chars).intern();
            position += segmentLength;
            
            if (position < blobLength) {
                segmentLength = blob.charAt(position);
                continue;
            }
            
            if (lastBlob) {
                break;
            }
            
            lastBlob = true;
            blob = "";
            blobLength = blob.length();
            segmentLength = '\b';
            position = -1;
            key = 81;
        }
        
        strings = decoded;
    }
}
