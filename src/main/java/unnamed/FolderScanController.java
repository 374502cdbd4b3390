package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import javax.swing.JLabel;

public class FolderScanController {
	
	List<FileEntry2> items = null;
	
	private List<FileEntry2> reserved = new ArrayList<>();
	List<FileEntry2> otherItems = new ArrayList<>();

	List<FileEntry2> matchedItems = new ArrayList<>();
	private List<FileEntry2> flaggedItems = new ArrayList<>();
	List<FileEntry2> unflaggedItems = new ArrayList<>();
	List<FileEntry2> primaryItems = new ArrayList<>();
    List<FileEntry2> secondaryItems = new ArrayList<>();
    List<FileEntry2> extraItems = new ArrayList<>();
    List<FileEntry2> existingItems = new ArrayList<>();

	public int count = 0;
	
    private File folder = null;
    JLabel statusLabel = null;
    ProgressPanel listener = null;
    final BackupWindow totals;
    /** The converter window that shows the scan instead of a backup window, or null. */
    MainWindow5 window = null;
    /** The size of the files found, as the last count found it. */
    long totalBytes = 0;
    private static final String[] strings;

    static {
        String[] decoded = new String[6];
        int index = 0;
        String encoded = "";
        int length = encoded.length();
        char partLength = '\u0006';
        int key = 55;
        boolean lastBlock = false;
        int pos = -1;
        while (true) {
            pos++;
            decoded[index++] = decode(encoded.substring(pos, pos + partLength), key);
            pos += partLength;
            if (pos < length) {
                // each further part starts with its own length
                partLength = encoded.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // second encoded block
            encoded = "";
            length = encoded.length();
            partLength = ':';
            key = 53;
            lastBlock = true;
            pos = -1;
        }
        strings = decoded;
    }

    private static String decode(String part, int key) {
        char[] chars = part.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int mask;
            switch (n % 7) {
                case 0:
                    mask = 22;
                    break;
                case 1:
                    mask = 16;
                    break;
                case 2:
                    mask = 11;
                    break;
                case 3:
                    mask = 98;
                    break;
                case 4:
                    mask = 77;
                    break;
                case 5:
                    mask = 9;
                    break;
                default:
                    mask = 89;
                    break;
            }
            chars[n] = (char) (chars[n] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

	   public void setItems(List<FileEntry2> newEntries) {
	        this.items = newEntries;
	    }

   
    public List<FileEntry2> getItems() {
        return items;
    }
	
	public FolderScanController(BackupWindow totals, File folder, JLabel statusLabel, ProgressPanel listener) {

		this.totals = totals;
		this.folder = folder;
		this.statusLabel = statusLabel;
		this.listener = listener;

		items = new ArrayList<>();
	}

	/** A scan whose results the converter window {@code window} shows. */
	public FolderScanController(MainWindow5 window, File folder, JLabel statusLabel, ProgressPanel listener) {
		this((BackupWindow) null, folder, statusLabel, listener);
		this.window = window;
	}


	
final List<FileEntry2> scanFiles(File folder, List<FileEntry2> entries, 
BiConsumer<Float, Integer> progressCallback) {
		if (progressCallback == null)
			progressCallback = (progress, total) -> {
			}; // no-op

		if (entries == null) {
			entries = new ArrayList<FileEntry2>();
		}

		File[] allFiles = folder.listFiles(FileScanner.FILTER);
		int countProcessed = 0;
        int size = allFiles != null ? allFiles.length : 0;
		if (allFiles != null) {
                for (File f : allFiles) {
                    countProcessed += 1;

                    boolean shouldSkip = false;
                    do {
                        if (!f.isDirectory()) {
                            break;
                        }

                        String folderName = f.getName().toLowerCase();
                        if (folderName.contains(strings[3])) {
                            shouldSkip = true;
                            break;
                        }

                        entries = scanFiles(f, entries, progressCallback);
                        // directories themselves are not listed
                        shouldSkip = true;
                    } while (false);

                    if (shouldSkip) {
                        continue;
                    }

                    entries.add(new FileEntry2(f.toPath(),null));
                    System.out.println(strings[1] + entries.size());

                    progressCallback.accept((float)countProcessed / size, entries.size());
                }
		}
		return entries;
	}	

   
   
    public void startScan(File folder) {
        statusLabel.setText(strings[4]);
        statusLabel.setFont(new Font(strings[0], Font.BOLD, 12));
        statusLabel.setForeground(Color.ORANGE);

        if (folder == null || !folder.isDirectory()) {
            statusLabel.setText(strings[5]);
            statusLabel.setFont(new Font(strings[2], Font.BOLD, 12));
            statusLabel.setForeground(Color.RED);
            return;
        }

        new ScanWorker(this, items, folder).execute();
    }
	    
	    
	    public void resetCounts() {
	    	if (items == null) {
	    		return;
	    	}

			count = 0;

			otherItems.clear();
			matchedItems.clear();
			flaggedItems.clear();
			unflaggedItems.clear();
			primaryItems.clear();
			secondaryItems.clear();
			extraItems.clear();
			existingItems.clear();

			totalBytes = 0;
			long fileCount = 0;

			for (FileEntry2 item : items) {
			    // positions where z is the negated x
			    if (-item.getPosition().getX() == item.getPosition().getZ()) {
			        matchedItems.add(item);
			    } else {
			       otherItems.add(item); 	
			    }

			    if (item.isFlagged()) {
			        flaggedItems.add(item);
			    } else {
			    unflaggedItems.add(item);
			    }

			    if (item.hasKind(ExportVariant.PRIMARY)) {
			        primaryItems.add(item);
			    }

			    if (item.hasKind(ExportVariant.SECONDARY)) {
			        secondaryItems.add(item);
			    }

			    // total size
			    totalBytes += item.sizeOf(ExportVariant.FULL);

			    // filesOnDisk
			    String resolvedFolder = item.resolvePath(null);
			    String relPath = item.getRelativePath();

			    if (resolvedFolder != null && relPath != null) {
			        File f = new File(resolvedFolder + relPath);
			        if (f.exists()) {
			            existingItems.add(item);
			            fileCount += f.length();
			        }
			    }
			}
			if (totals != null) {
				totals.totalBytes = totalBytes;
				totals.fileCount = fileCount;
			}
	    }
	    
	    
	    
}
