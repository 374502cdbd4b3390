/*
 * Holds a typed entry's raw bytes, a recorded count and the bytes as text, and writes the bytes
 * back out through its type.
 */
package unnamed;

import java.nio.ByteBuffer;

public class EntryPayload {
    final EntryType type;
    private final byte[] data;
    private final int length;
    private String text;
    
    public EntryType getType() {
        return this.type;
    }
    
    public EntryPayload(final EntryType valueType, final byte[] bytes, final int count) {
        this.type = valueType;
        this.data = bytes;
        this.length = count;
        // The text is built with the platform default charset.
        this.text = new String(bytes);
        // For environment properties the bytes are parsed again with ManifestReader.readString and
        // printed to standard output; the parsed result is not kept.
        if (this.getType() == EntryType.ENVIRONMENT_PROPS) {
            final ByteBuffer tempBuf = ByteBuffer.wrap(bytes);
            final String envString = ManifestReader.readString(tempBuf, false);
            System.out.println(envString);
        }
    }
    
    public byte[] getData() {
        return this.data;
    }
    
    public void writeTo(final ByteBuffer buf) {
        this.type.write(buf, this.data);
    }
}
