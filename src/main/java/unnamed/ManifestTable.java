package unnamed;

import java.nio.ByteBuffer;

/**
 * The volume block of a link's local location: the size of the block, the kind of drive, its serial number and
 * the volume label, read from the buffer's position, which is left after the label.
 */
public class ManifestTable {

	private final int driveType;
	private final int serialNumber;
	private final String label;

	/** Reads the block at {@code buf}'s position; a label offset past the fixed fields means a UTF-16 label. */
	public ManifestTable(ManifestReader reader, ByteBuffer buf) {
		buf.getInt();
		driveType = buf.getInt();
		serialNumber = buf.getInt();
		int labelOffset = buf.getInt();
		boolean wide = labelOffset == 0x14;
		if (wide)
			buf.getInt();
		label = ManifestReader.readString(buf, wide);
	}

	@Override
	public String toString() {
		return label + " (" + driveType + ", " + Integer.toHexString(serialNumber) + ")";
	}
}
