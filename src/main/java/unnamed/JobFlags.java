package unnamed;

/**
 * The output options of a conversion job: whether it writes a list of its outputs, the number of target columns
 * (the files planned), whether it writes several outputs, whether they are compressed, and the image format (1 raw,
 * 3 PNG, 4 TIFF, 0 none).
 */
public final class JobFlags {

	public final boolean list;
	public final short targetColumns;
	public final boolean multiple;
	public final boolean compressed;
	public final byte format;

	private JobFlags(boolean list, short targetColumns, boolean multiple, boolean compressed, byte format) {
		this.list = list;
		this.targetColumns = targetColumns;
		this.multiple = multiple;
		this.compressed = compressed;
		this.format = format;
	}

	/** Options of uncompressed output. */
	public static JobFlags of(boolean list, short targetColumns, boolean multiple, byte format) {
		return new JobFlags(list, targetColumns, multiple, false, format);
	}

	/** Options with the compression given. */
	public static JobFlags ofCompressed(boolean list, short targetColumns, boolean multiple, boolean compressed,
			byte format) {
		return new JobFlags(list, targetColumns, multiple, compressed, format);
	}

	/** The options in the order of the fields, separated by spaces, as the header of the output records them. */
	@Override
	public String toString() {
		return list + " " + targetColumns + " " + multiple + " " + compressed + " " + format;
	}
}
