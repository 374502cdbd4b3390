/*
 * Checks one dataset folder for a header file named after the folder and an image subfolder, and
 * records each problem found in an array indexed by ValidationCode. validate finds both entries.
 * readHeader reads the header first and decides whether images are checked by count. validate
 * takes the shared file-name prefix from the first image, and checkImages then either compares the
 * image count with the tile count or removes every found image name from the list of expected
 * suffixes. Whatever is still missing, empty or not colored is logged and marked in results.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ImageSetValidator {
	/**
	 * Dataset folder that holds the header file and the image subfolder.
	 */
	private File folder;
	/**
	 * Expected image names without the prefix; checkImages removes each one it finds, so after a
	 * run this list holds only what is missing.
	 */
	private List<String> expectedImages = new ArrayList<>();
	/**
	 * Stays null when no image name ends with an expected suffix, and then the per-name check is
	 * skipped.
	 */
	private String imagePrefix;
	private boolean hasSizeInfo;
	/**
	 * Number of images the header's dimensions require, set only when hasSizeInfo is true.
	 */
	private int tileCount;
	/**
	 * One slot per ValidationCode constant, taken from getIndex; a slot stays null while its check
	 * passes.
	 */
	private ValidationCode[] results;
	private static final String[] strings;
	// fills the string table from the encoded source
	static {
	    // Same chunked scheme as the scanner's table, with its own keys, masks and first lengths,
	    // filling 38 entries.
	    String[] table = new String[38];
	    int index = 0;
	    String source = "";
	    int sourceLength = source.length();
	    char shift = '\003';
	    int pos = -1;
	    decode:
	    while (true) {
	        int mode = 4;
	        pos++;
	        String chunk = source.substring(pos, pos + shift);
	        int state = -1;
	        while (true) {
	            int branch = state;
	            int spare = state;
	            char[] chunkChars = chunk.toCharArray();
	            int chunkLength = chunkChars.length;
	            int offset = 0;
	            int limit = chunkLength;
	            char[] workChars = chunkChars;
	            int modeCopy = mode;
	            int more = (chunkLength > 1) ? 1 : 0;
	            while (true) {
	                if (more == 0) {
	                    int limitCopy = modeCopy;
	                    char[] cur = workChars;
	                    int indexCopy = offset;
	                    while (true) {
	                        char[] target = cur;
	                        int idx = indexCopy;
	                        int keyMix = limitCopy;
	                        char ch = cur[indexCopy];
	                        int mask;
	                        switch (offset % 7) {
	                            case 0:
	                                mask = 98;
	                                break;
	                            case 1:
	                                mask = 32;
	                                break;
	                            case 2:
	                                mask = 63;
	                                break;
	                            case 3:
	                                mask = 52;
	                                break;
	                            case 4:
	                                mask = 36;
	                                break;
	                            case 5:
	                                mask = 59;
	                                break;
	                            default:
	                                mask = 4;
	                                break;
	                        }
	                        target[idx] = (char) (ch ^ (keyMix ^ mask));
	                        offset++;
	                        if (modeCopy == 0) {
	                            limitCopy = modeCopy;
	                            cur = workChars;
	                            indexCopy = modeCopy;
	                            continue;
	                        }
	                        more = 1;
	                        break;
	                    }
	                } else {
	                    int limitCopy = limit;
	                    char[] cur = workChars;
	                    int indexCopy = modeCopy;
	                    limit = limitCopy;
	                    if (limitCopy <= offset) {
	                        String value = new String(workChars).intern();
	                        int idx = limit;
	                        switch (branch) {
	                            case 0:
	                                table[index++] = value;
	                                if ((pos += shift) < sourceLength) {
	                                    shift = source.charAt(pos);
	                                    break;
	                                }
	                                strings = table;
	                                break decode;
	                            default:
	                                table[index++] = value;
	                                if ((pos += shift) < sourceLength) {
	                                    shift = source.charAt(pos);
	                                    continue decode;
	                                }
	                                source = "";
	                                sourceLength = source.length();
	                                shift = 0x7;
	                                pos = -1;
	                                break;
	                        }
	                        mode = 23;
	                        pos++;
	                        chunk = source.substring(pos, pos + shift);
	                        state = 0;
	                        break;
	                    }
	                    more = 0;
	                }
	            }
	        }
	    }
	}

    public ImageSetValidator(File folder) {
        // Eleven expected suffixes; checkImages matches them against file names after the prefix
        // is stripped.
        expectedImages.addAll(Arrays.asList(
                strings[11], strings[14],
                strings[22], strings[33],
                strings[28], strings[6],
                strings[15], strings[13],
                strings[27], strings[2],
                strings[37]
        ));
        this.folder = folder;
        String token = ValidationCode.getToken();
        this.imagePrefix = null;
        this.results = new ValidationCode[ValidationCode.values().length];
        if (token == null)
            Diagnostics.setToken("");
    }

    /**
     * Returns the results field itself rather than a copy, so it is the array this validator
     * writes to. Because expectedImages shrinks during checking, each instance reflects only its
     * first call.
     */
    public ValidationCode[] validate() {
        Log.LOGGER.info(strings[19] + folder.getName());
        File imgFolder = null;
        File locFile = null;
        String token = ValidationCode.getToken();
        for (File file : folder.listFiles()) {
            // Header file: the folder's name plus a suffix, compared ignoring case; it is read at
            // once so hasSizeInfo and tileCount are known before the images are checked.
            if (file.isFile() && file.getName().equalsIgnoreCase(folder.getName() + strings[9])) {
                locFile = file;
                Log.LOGGER.info(folder.getName() + strings[7]);
                readHeader(locFile);
                if (token != null)
                    continue;
            }
            if (file.isDirectory() && file.getName().equalsIgnoreCase(strings[0])) {
                imgFolder = file;
                Log.LOGGER.info(folder.getName() + strings[30]);
                File[] images = imgFolder.listFiles();
                // Only the first listed entry is used to derive the prefix, so the others are
                // assumed to share it.
                File testImage = images.length > 0 ? images[0] : null;
                // an empty folder has no image to take the prefix from: it is checked with none, so all its images are missing
                if (testImage == null)
                    imagePrefix = "";
                Iterator<String> iterator = expectedImages.iterator();
                // without a token the first suffix is taken before hasNext is checked
                boolean skipCheck = token == null;
                while (testImage != null && (skipCheck || iterator.hasNext())) {
                    skipCheck = false;
                    String suffix = iterator.next();
                    if (testImage.getName().endsWith(suffix)) {
                        // replace removes every occurrence of the suffix, so a name made of a
                        // prefix P and a matching suffix S leaves P.
                        imagePrefix = testImage.getName().replace(suffix, "");
                        if (token != null)
                            break;
                    }
                }
            }
        }
        if (locFile == null) {
            Log.LOGGER.error(folder.getName() + strings[8]);
            results[ValidationCode.LocFileNotFound.getIndex()] = ValidationCode.LocFileNotFound;
        }
		// A header of zero bytes shares the LocFileNotFound slot; the conditions exclude each
		// other, so only one code lands there.
		if (locFile != null && locFile.length() == 0) {
			Log.LOGGER.error(folder.getName() + strings[21]);
			results[ValidationCode.LocFileNotFound.getIndex()] = ValidationCode.LocFileEmpty;
		}
        // With no image folder, images are not checked while a token is present.
        if (imgFolder == null) {
            Log.LOGGER.error(folder.getName() + strings[5]);
            results[ValidationCode.IMGFolderNotFound.getIndex()] = ValidationCode.IMGFolderNotFound;
            if (token == null)
                checkImages(imgFolder);
        } else {
            checkImages(imgFolder);
        }
        Log.LOGGER.info(strings[18]);
        ValidationCode[] rv = results;
        if (Diagnostics.getTokens() != null)
            ValidationCode.setToken("");
        return rv;
    }

    private void checkImages(File imgFolder) {
        String token = ValidationCode.getToken();
        // Header gave dimensions, so only the entry count is compared: a tileCount of 9 passes
        // with 9 or more entries of any kind and fails with 8.
        if (hasSizeInfo) {
            if (imgFolder.listFiles().length >= tileCount) {
				return;
			}
            Log.LOGGER.error(folder.getName() + strings[29]);
            results[ValidationCode.MissingImages.getIndex()] = ValidationCode.MissingImages;
            if (token != null)
				return;
        }
        // Each found name has the prefix stripped and is removed from the expected list, so
        // matching is exact on the remainder, including case.
        if (imagePrefix != null) {
            boolean hasEmptyImage = false;
            File[] files = imgFolder.listFiles();
            // without a token the first entry of a non-empty folder is taken before the bounds check
            boolean skipCheck = token == null && files.length > 0;
            for (int i = 0; skipCheck || i < files.length; i++) {
                skipCheck = false;
                File file = files[i];
                String fileName = file.getName();
                // Any zero-byte entry marks the set, regardless of its name.
                if (file.length() == 0)
					hasEmptyImage = true;
                if (fileName.startsWith(imagePrefix))
                    fileName = fileName.substring(imagePrefix.length());
                expectedImages.remove(fileName);
            }
            if (hasEmptyImage) {
                Log.LOGGER.error(folder.getName() + strings[24]);
                // Stored in the NoColoredImages slot, so a NoColoredImages result found below
                // replaces it.
                results[ValidationCode.NoColoredImages.getIndex()] = ValidationCode.EmptyImages;
            }
            // Exactly four names left, and those four are the specific set: this is reported as no
            // colored images. With 11 expected and 7 found, the remaining 4 are tested against
            // that set.
            if (expectedImages.size() == 4) {
                if (expectedImages.containsAll(
                        Arrays.asList(
                                strings[20],
                                strings[17],
                                strings[31],
                                strings[25]
                        )
                )) {
                    Log.LOGGER.error(folder.getName() + strings[3]);
                    results[ValidationCode.NoColoredImages.getIndex()] = ValidationCode.NoColoredImages;
                    if (token != null)
                        return;
                }
                Log.LOGGER.error(folder.getName() + strings[26]);
                results[ValidationCode.MissingImages.getIndex()] = ValidationCode.MissingImages;
                if (token != null)
                    return;
            }
            // Any leftover name counts as missing, including after the four-name case when no
            // token is present.
            if (!expectedImages.isEmpty()) {
                Log.LOGGER.error(folder.getName() + strings[26]);
                results[ValidationCode.MissingImages.getIndex()] = ValidationCode.MissingImages;
            }
        }
    }

    /**
     * Sets hasSizeInfo and tileCount from the header's type, width and height lines; an I/O
     * failure is logged and leaves both unchanged, while a non-numeric size throws
     * NumberFormatException to the caller.
     */
    private void readHeader(File loc) {
		String token = ValidationCode.getToken();
		try {
			// Decoded with the platform default charset.
			String locFileContent = new String(Files.readAllBytes(loc.toPath()));
			String type = extractValue(locFileContent, strings[32]);
			if (type.equalsIgnoreCase(strings[23]) || type.equalsIgnoreCase(strings[4])) {
                Log.LOGGER.info(folder.getName() + strings[12]);
				hasSizeInfo = true;
				int width = Integer.parseInt(extractValue(locFileContent, strings[1]));
				int height = Integer.parseInt(extractValue(locFileContent, strings[16]));
				// Full 1024-pixel tiles per axis, with integer division dropping any remainder,
				// plus one. For example, 4096 by 3000 gives 4 times 2 plus 1, which is 9.
				tileCount = (width / 1024) * (height / 1024) + 1;
				if (token != null)
					return;
			}
			Log.LOGGER.info(folder.getName() + strings[35]);
			hasSizeInfo = false;
		} catch (IOException e) {
			Log.LOGGER.error(strings[34]);
			e.printStackTrace();
		}
	}

	/**
	 * Uses the last occurrence of key, so a later line wins over an earlier one. The key must
	 * occur and be followed by a newline, otherwise substring throws
	 * StringIndexOutOfBoundsException.
	 */
	private String extractValue(String content, String key) {
		int start = content.lastIndexOf(key);
		String line = content.substring(start, content.indexOf('\n', start));
        // Both strings are regular expressions. The value is the text after the first separator,
        // with pattern matches removed and trimmed; a line without the separator throws
        // ArrayIndexOutOfBoundsException.
        return line.split(strings[10])[1].replaceAll(strings[36], "").trim();
	}
}
