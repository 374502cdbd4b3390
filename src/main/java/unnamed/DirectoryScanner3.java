/*
 * Walks a directory tree from a root path and records at most one matching file per directory in a
 * shared static map, keyed by the file, with a metadata map from FileMetadata.create() as the
 * value. scan resets the map and the counter, then scanDirectory recurses depth first. Once a
 * directory yields a match, its subdirectories are not visited. All state is static, so each scan
 * replaces the previous results, and getResults returns what the last scan left, or null before
 * any scan.
 */
package unnamed;

import java.io.File;
import java.util.HashMap;

public class DirectoryScanner3 {
    
    /**
     * Number of files recorded by the current scan, reported in the closing log line.
     */
    private static int count;
    private static File rootDir;
    private static HashMap<File, HashMap<String, String>> results;
    private static Logger3[] listeners;
    
    public static void scan(String path) {
        
        
        // A fresh map is made on every call, so results from an earlier scan are dropped rather
        // than merged.
        results = new HashMap<>();
        
        count = 0;
        rootDir = new File(path);
        
        // A path that is missing or names a plain file is only logged; the map stays empty and the
        // count stays zero.
        if (rootDir.isDirectory()) {
            scanDirectory(rootDir);
        }
        
        else {
            Log.logger.error(strings[7] + rootDir.getPath() + strings[1]);
        }
        
        Log.logger.info(strings[5] + count + strings[2]);
        
    } //scan
    
    
    private static void scanDirectory(File dir) {
        
        
        // listFiles returns null when a directory cannot be listed, and the resulting
        // NullPointerException is caught within that call, so one unreadable subdirectory is
        // logged while its siblings are still scanned.
        try {
            int i = 0;
            // Holds a match on the first table name until the loop ends, because a match on the
            // fourth name found later in the listing takes precedence.
            File foundFile = null;
            
            File[] children = dir.listFiles();
            int len = children.length;
            
            while (i < len) {
                File file = children[i];
                
                if (file.isFile()) {
                    
                    if (file.getName().equals(strings[0])) {
                        foundFile = file;
                    }
                    
                    else {
                        // A file with this name is recorded at once and ends the directory, even
                        // if a file matching the other name was seen earlier; a directory holding
                        // both records only this one.
                        if (file.getName().equals(strings[3])) {
                            ++count;
                            results.put(file, FileMetadata.create());
                            return;
                        }
                    }
                } //if file
                ++i;
            } //while
            
            // Reached only when no file matched the fourth name; a match on the first name ends
            // the directory here without descending.
            if (foundFile != null) {
                ++count;
                results.put(foundFile, FileMetadata.create());
                return;
            }
            
            else {
                // Nothing matched in this directory, so it is listed again and each subdirectory
                // is scanned in turn, with its path logged before descending.
                File[] subDirs = dir.listFiles();
                int sdlen = subDirs.length;
                int j = 0;
                
                while (j < sdlen) {
                    
                    File subDir = subDirs[j];
                    
                    if (subDir.isDirectory()) {
                        Log.logger.info(strings[4] + subDir.getPath() + "");
                        scanDirectory(subDir);
                    } //if directory
                    
                    ++j;
                } //while
            } //else
            
        }
        
        catch (NullPointerException e) {
            Log.logger.error(strings[6]);
        }
        
    } //scanDirectory
    
    
    /**
     * Returns the live map, not a copy; ReportWriter2 iterates it directly.
     */
    public static HashMap<File, HashMap<String, String>> getResults() {
        return results;
    }
    
    public static void setListeners(Logger3[] listeners) {
        DirectoryScanner3.listeners = listeners;
    }
    public static Logger3[] getListeners() {
        return listeners;
    }
    
    private static final String[] strings;
    
    //Decodes the string table
    static {
        // Filled once at class load. The blob is cut into segments, with each segment's length
        // read from the character that follows the previous one. Each character is XORed with the
        // key combined with one of seven masks chosen by its position, and the result is interned.
        // A second pass then repeats this with a new key and starting length.
        String[] decoded = new String[8];
        int index = 0;
        String blob = "";
        int blobLength = blob.length();
        int segmentLength = '\f';
        int position = -1;
        int key = 46;
        boolean lastBlob = false;
        setListeners(null);
        
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + segmentLength).toCharArray();
            int j = 0;
            
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 15;
                        break;
                    case 1:
                        mask = 71;
                        break;
                    case 2:
                        mask = 30;
                        break;
                    case 3:
                        mask = 109;
                        break;
                    case 4:
                        mask = 109;
                        break;
                    case 5:
                        mask = 14;
                        break;
                    default:
                        mask = 23;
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
            segmentLength = ' ';
            position = -1;
            key = 64;
        }
        
        strings = decoded;
    }
}
