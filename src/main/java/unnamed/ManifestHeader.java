/*
 * Parses a header from a ByteBuffer in a fixed field order. It reads version numbers, then a flag
 * word whose bit 0 enables a table and bit 1 an extras block, then storage-location ints checked
 * against those flags, then strings via ManifestReader.readString. Minor version 36 and above adds
 * fields and later strings that replace earlier ones. resolvePath then picks between the extras
 * directory joined with the file name and the table's base path.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ManifestHeader {
    final ManifestReader reader;
    private int majorVersion;
    private int minorVersion;
    private boolean hasTable;
    private boolean hasExtras;
    private ManifestTable table;
    private String basePath;
    private String fileName;
    private String dirPath;
    private String altDirPath;
    
    public ManifestHeader(final ManifestReader reader, final ByteBuffer buf) {
        this.reader = reader;
        this.majorVersion = buf.getInt();
        this.minorVersion = buf.getInt();
        final int flags = buf.getInt();
        this.hasTable = ((flags & 0x1) == 0x1);
        this.hasExtras = ((flags & 0x2) == 0x2);
        // Four ints are always read; the fifth only with a table and minor version 36 or more, the
        // sixth with minor version 36 or more; slots not read hold -1.
        final int[] storageLocations = { buf.getInt(), buf.getInt(), buf.getInt(), buf.getInt(), (this.hasTable && this.minorVersion >= 36) ? buf.getInt() : -1, (this.minorVersion >= 36) ? buf.getInt() : -1 };
        // Without a table, slots 0, 1 and 4 must not sum above zero. For example, at minor version
        // 30 slot 4 is -1, so slot values 1 and 0 sum to 0 and pass, while 2 and 0 sum to 1 and
        // throw.
        if (!this.hasTable && storageLocations[0] + storageLocations[1] + storageLocations[4] > 0) {
            throw new IllegalStateException(ManifestHeader.lookupStrings[2]);
        }
        // A positive slot 2 requires the extras bit.
        if (!this.hasExtras && storageLocations[2] > 0) {
            throw new IllegalStateException(ManifestHeader.lookupStrings[0]);
        }
        // The table, base path, extras block and file name must be read in exactly the order they
        // sit in the buffer.
        if (this.hasTable) {
            this.table = new ManifestTable(reader, buf);
            this.basePath = ManifestReader.readString(buf, false);
        }
        if (this.hasExtras) {
            this.readHeader(buf);
        }
        this.fileName = ManifestReader.readString(buf, false);
        // From minor version 36 a second read, with readString's flag set to true, replaces
        // basePath and fileName.
        if (this.hasTable && this.minorVersion >= 36) {
            this.basePath = ManifestReader.readString(buf, true);
        }
        if (this.minorVersion >= 36) {
            this.fileName = ManifestReader.readString(buf, true);
        }
    }
    
    /**
     * With extras, altDirPath wins over dirPath, and the result is used only when both a directory
     * and a file name are present; otherwise it falls back to the base path.
     */
    public Path resolvePath() {
        if (this.hasExtras) {
            final String dir = (this.altDirPath != null) ? this.altDirPath : this.dirPath;
            if (null != dir && null != this.fileName) {
                return Paths.get(dir, this.fileName).toAbsolutePath().normalize();
            }
        }
        return this.getFilePath();
    }
    
    public Path getFilePath() {
        return Paths.get(this.basePath).toAbsolutePath().normalize();
    }
    
    /**
     * Reads a nested block with its own flag word: five ints always, two location ints only when
     * its storage count exceeds 20, then directory strings. Its local hasTable and hasExtras come
     * from this block, not the outer header.
     */
    private void readHeader(final ByteBuffer buf) {
        final int start = buf.position();
        final int remaining = buf.getInt();
        final int flags = buf.getInt();
        final boolean hasTable = (flags & 0x1) == 0x1;
        final boolean hasExtras = (flags & 0x2) == 0x2;
        final int storageCount = buf.getInt();
        final int selfStorageLocation = buf.getInt();
        if (!hasTable && selfStorageLocation > 0) {
            throw new IllegalStateException(ManifestHeader.lookupStrings[1]);
        }
        final int flagsValue = buf.getInt();
        // The mode is converted only when this block's extras bit is set; otherwise it is IGNORE.
        final FlagMode flags2 = hasExtras ? FlagMode.fromValue(flagsValue) : FlagMode.IGNORE;
        final int environmentLocation = (storageCount > 20) ? buf.getInt() : -1;
        final int itemGroupingLocation = (storageCount > 20) ? buf.getInt() : -1;
        int currentLocation = buf.position();
        // dirPath and altDirPath are read first, then replaced by the later true-flag reads when
        // the matching location was read, which needs a storage count above 20.
        this.dirPath = ManifestReader.readString(buf, false);
        if (hasTable) {
            this.altDirPath = ManifestReader.readString(buf, false);
        }
        if (environmentLocation != -1) {
            this.dirPath = ManifestReader.readString(buf, true);
        }
        if (itemGroupingLocation != -1) {
            this.altDirPath = ManifestReader.readString(buf, true);
        }
    }
    
    /**
     * Three messages for the IllegalStateException checks in the constructor and readHeader.
     */
    private static final String[] lookupStrings;
    
    static {
        // decodes the packed lookup strings chunk by chunk
        final String[] decoded = new String[3];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        // The first chunk length is the char value 'F', 70; each later length is the char
        // following the previous chunk, and the loop ends once the offset reaches the end.
        char chunkLength = 'F';
        int offset = -1;
        while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                final int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 119;
                        break;
                    case 1:
                        mask = 95;
                        break;
                    case 2:
                        mask = 35;
                        break;
                    case 3:
                        mask = 68;
                        break;
                    case 4:
                        mask = 66;
                        break;
                    case 5:
                        mask = 72;
                        break;
                    default:
                        mask = 23;
                        break;
                }
                // Uses a fixed key of 2 combined with the seven-position mask cycle.
                chars[pos] = (char) (chars[pos] ^ (2 ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        lookupStrings = decoded;
    }
    
}
