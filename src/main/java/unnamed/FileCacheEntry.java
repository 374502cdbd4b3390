/*
 * Represents a cache entry whose payload is a file, recording in an IndexRange where the file's
 * bytes lie in the serialized cache and optionally linking to a base entry. write emits the super
 * fields, an int length, a parent index when linked, the file bytes, and the file name; read
 * consumes the same layout, either attaching a duplicate as base and shifting its range or
 * recording the data range and skipping over it. readBytes and copyTo later use that range to pull
 * the bytes back out of a file or stream.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Objects;

import org.apache.commons.io.IOUtils;

public class FileCacheEntry extends CacheEntry2 {
    @NonNull
    protected File file;

    /**
     * Parent entry for linked entries; getParent returns it, and the copy constructor drops it.
     */
    @Nullable
    protected FileCacheEntry base;

    /**
     * Offsets of the payload inside the serialized stream; it is final, so positions change only
     * through setRange or reset.
     */
    @NonNull
    protected final IndexRange range;

    /**
     * Filled once by the static initializer; the indices used below select log and exception
     * texts.
     */
    private static final String[] messages;

    static {
        // decodes the message table from two length-prefixed parts, each with its own key
        final String[] decoded = new String[16];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '!';
        int pos = -1;
        int key = 97;
        boolean secondPart = false;
        // Each pass XORs the next chunkLength chars with key combined with a mask cycling every 7
        // positions, then takes the following char as the next chunk's length; after the first
        // part ends, the second part's values are loaded once and the loop stops when that part
        // ends too.
        while(true) {
            pos++;
            final char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            for(int j = 0; j < chars.length; j++) {
                final int mask;
                switch(j % 7) {
                    case 0:
                        mask = 100;
                        break;
                    case 1:
                        mask = 57;
                        break;
                    case 2:
                        mask = 8;
                        break;
                    case 3:
                        mask = 36;
                        break;
                    case 4:
                        mask = 97;
                        break;
                    case 5:
                        mask = 126;
                        break;
                    default:
                        mask = 90;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            if((pos += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if(secondPart) {
                break;
            }
            secondPart = true;
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '\t';
            pos = -1;
            key = 105;
        }
        messages = decoded;
    }

    /**
     * start and end go to the superclass while range starts empty and is set by write or read;
     * files over Integer.MAX_VALUE bytes are rejected because write stores the length as an int.
     */
    public FileCacheEntry(@NonNull final File f, final long start, final long end) {
        super(start, end);
        file = Objects.requireNonNull(f);
        range = new IndexRange();
        if(f.length() > Integer.MAX_VALUE) {
            throw new IllegalArgumentException(messages[5] + f);
        }
    }

    /**
     * end is start plus the file length, so start 100 and a 50-byte file give end 150; a null file
     * yields end == start, after which requireNonNull in the main constructor throws.
     */
    public FileCacheEntry(@Nullable final File file, final long start) {
        this(file, start, start + (file == null ? 0 : file.length()));
    }

    public FileCacheEntry(@NonNull File file) {
        this(file, 0);
    }

    /**
     * Shares the same File, copies the range, and leaves the copy unlinked.
     */
    public FileCacheEntry(@NonNull FileCacheEntry fileCacheEntry) {
        super(fileCacheEntry);
        file = fileCacheEntry.getFile();
        base = null;
        range = new IndexRange(fileCacheEntry.getRange());
    }

    @Override
    public FileCacheEntry copy() {
        return new FileCacheEntry(this);
    }

    @NonNull
    @Override
    public DataType getDataType() {
        return DataType.RAW_FILE;
    }

    @NonNull
    public File getFile() {
        return this.file;
    }

    @NonNull
    public final IndexRange getRange() {
        return this.range;
    }

    public final long getOffset() {
        return getRange().getStart();
    }

    /**
     * Returns the range's end offset rather than its size.
     */
    public final long getLength() {
        return getRange().getEnd();
    }

    public final long getSize() {
        return getRange().getSize();
    }

    public final boolean isEmpty() {
        return getRange().getSize() == 0;
    }

    /**
     * One 4-byte length int, plus a 4-byte parent index when linked, matching the ints write
     * emits: 8 when linked, otherwise 4.
     */
    public int getHeaderSize() {
        return (isLinked() ? 4 : 0) + 4;
    }

    public String getName2() {
        return getFile() == null ? null : getFile().getName();
    }

    @Override
    public boolean isDetached() {
        // Detached when there is no origin or the origin is empty.
        return getOrigin() == null || (Checks.isEmpty(getOrigin()));
    }

    @Override
    public boolean isFileBacked() {
        return true;
    }

    /**
     * Invalid files are refused with false; only the name is kept, dropping any directory, and a
     * warning is logged if a file of that name already exists.
     */
    public boolean setFile(@Nullable final File file) {
        if(FileChecks.isInvalid(file)) {
            return false;
        }
        this.file = new File(file.getName());
        if(getFileInfo().exists()) {
            Log.logger.warn(messages[13]);
        }
        return true;
    }

    @NonNull
    public FileEntry getFileInfo() {
        return FileEntry.of(this.file);
    }

    @NonNull
    public FileMatcher getHash() {
        // Falls back to FileMatcher.EMPTY when no Header component is attached.
        final Header h = getComponents().get(Header.class);
        if(h == null) {
            return FileMatcher.EMPTY;
        }
        return h.getMatcher();
    }

    @Override
    public String toString() {
        String st = String.format(messages[3], super.toString(), getName2(), getRange());
        // The parent description is appended only when a parent exists, using the linked or
        // unlinked label.
        if(hasParent()) {
            final StringBuilder sb = new StringBuilder(st);
            String s = messages[isLinked() ? 9 : 6];
            s = messages[2] + s + messages[12] + base.getLabel();
            sb.append(s);
            st = sb.toString();
        }
        return st;
    }

    @Override
    public boolean write(final DataOutputStream out) throws IOException {
        final int v = Settings2.primaryFlag();
        if(!super.write(out)) {
            return false;
        }
        long size;
        // The length is cast to int, which the constructor's size check keeps in range; the range
        // then starts at the stream position after this int, so position 20 and a 100-byte file
        // give 20..120.
        out.writeInt((int) (size = getFile().length()));
        setRange(out.size(), out.size() + size);
        if(isLinked()) {
            // A missing parent is resolved first; if it is still missing, index 0 is written
            // unless the primary flag is 0 and base is set.
            if(!hasParent()) {
                resolveParent();
            }
            int ref;
            if(!hasParent()) {
                ref = 0;
                Log.logger.error(messages[7] + this);
                if(v == 0 && base != null) {
                    ref = (int) base.getIndex();
                }
            } else {
                ref = (int) base.getIndex();
            }
            out.writeInt(ref);
            // With a nonzero primary flag a linked entry writes only its name and no file bytes.
            if(v != 0) {
                out.writeUTF(file.getName());
                return true;
            }
        }
        if(!writeFileData(out, size, getFile())) {
            return false;
        }
        out.writeUTF(file.getName());
        return true;
    }

    @Override
    public boolean matches(@Nullable CacheEntry2 entry) {
        return super.matches(entry) && entry instanceof FileCacheEntry && ((FileCacheEntry) entry).getFile().equals(getFile());
    }

    @Override
    public boolean read(CacheReader cacheReader) throws IOException {
        final int cp = Settings2.primaryFlag();
        if(!super.read(cacheReader)) {
            return false;
        }
        // Fixed offset handed to adjustRange together with the length, parent index and name
        // length.
        final long f = 11;
        final long v = cacheReader.readInt();
        // Linked layout: parent index, then name; the name's encoded byte count is measured from
        // the reader position before and after readUTF.
        if (isLinked()) {
            final int s = cacheReader.readInt();
            final long startblockpos = cacheReader.getPosition();
            final String filename = cacheReader.readUTF();
            final long namelength = cacheReader.getPosition() - startblockpos;
            setFile(new File(filename));
            boolean attach = true;
            if(hasParent()) {
                Log.logger.error(messages[4]);
                // An entry that already has a parent is re-attached only when the primary flag is
                // 0.
                attach = cp == 0;
            }
            if (attach && !setBase(duplicate())) {
                Log.logger.error(messages[11]);
            }
            // Relies on a parent being present, either from before or just set by setBase.
            getParent().adjustRange(s, f, v, namelength);
            if (cp != 0) {
                return true;
            }
        }
        if (!Checks.isEnabled()) {
            Log.logger.error(messages[10]);
            return false;
        }
        // Unlinked, or linked with flag 0: the next v bytes are the payload, recorded as the range
        // and skipped, and a short skip fails the read.
        final long startblockpos = cacheReader.getPosition();
        setRange((int) startblockpos, startblockpos + v);
        if (cacheReader.skip(v) != v) {
            Log.logger.error(messages[8]);
            return false;
        }
        final String filename = cacheReader.readUTF();
        setFile(new File(filename));
        return true;
    }

    @Override
    protected CacheEntry2 duplicate() {
        final CacheEntry2 en = super.duplicate();
        ((FileCacheEntry) en).getRange().reset();
        return en;
    }

    /**
     * start 10, offset 11, size 100, length 5 gives range 21..121 on this entry and its parent,
     * and bounds 10..126; linked entries are refused.
     */
    private boolean adjustRange(long start, long offset, long size, long length) {
        if (isLinked()) {
            Log.logger.error(messages[1]);
            return false;
        }
        long iend = start + offset;
        long ioff = iend + size;
        long iend1 = ioff + length;
        setRange(iend, ioff);
        getParent().setRange(iend, ioff);
        setBounds(start, iend1);
        return true;
    }

    /**
     * Accepts only FileCacheEntry instances and only while the secondary flag is 0.
     */
    @Override
    protected boolean setBase(CacheEntry2 cacheEntry) {
        final int co = Settings2.secondaryFlag();
        if(!(cacheEntry instanceof FileCacheEntry)) {
            return false;
        } else {
            if(co != 0) {
                return false;
            }
            base = (FileCacheEntry) cacheEntry;
        }
        return true;
    }

    protected void shiftBase(long start, long offset) {
        getRoot().setBounds(start, offset);
    }

    protected void setRange(long a, long b) {
        getRange().set(a, b);
    }

    @Override
    @NonNull
    public FileCacheEntry getRoot() {
        return (FileCacheEntry) super.getRoot();
    }

    public byte[] readBytes(RandomAccessFile reader) throws IOException {
        // Gives an empty array unless detached with a positive size, and also on a short read,
        // since one read call may return fewer bytes.
        if (!(isDetached()) || !(getSize() > 0)) {
            return new byte[0];
        } else {
            reader.seek(getOffset());
            byte[] bytes = new byte[(int) getSize()];
            int read = reader.read(bytes);
            return read < getSize() ? new byte[0] : bytes;
        }
    }

    /**
     * Skips to the range offset in the entry's stream and copies exactly getSize bytes; linked
     * entries, short skips, short copies and any exception all give false.
     */
    public boolean copyTo(@Nullable final File file) {
        AppPaths.ensureParent(file);
        try (final DataInputStream dataInputStream = new DataInputStream(openStream(false));
        final FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            if(isLinked()) {
                return false;
            } else if (!(dataInputStream.skip(getOffset()) == getOffset())) {
                return false;
            } else {
                final long l = IOUtils.copyLarge(dataInputStream, fileOutputStream, 0, getSize());
                if(!(l == getSize())) {
                    Log.logger.error(messages[0] + getSize() + messages[15] + l + messages[14] + getName2());
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
        }
        return false;
    }

    @Nullable
    @Override
    public FileCacheEntry getParent() {
        return base;
    }
}
