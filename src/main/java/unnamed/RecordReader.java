package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Reads the records of a layer of a scan file ({@link FileUtil}) in order, one at a time or as a table. Each field
 * of a record is one value of the file's width (4 bytes: float, 8: double).
 */
class RecordReader {

	private final Layer2 layer;
	private final int valueBytes;
	private final ByteBuffer data;

	/** The number of records read so far. */
	long position;

	/** A reader of the records of {@code layer} in {@code file}, whose values are {@code dataFormat} bytes wide. */
	RecordReader(File file, Layer2 layer, int dataFormat) throws IOException {
		this.layer = layer;
		this.valueBytes = dataFormat;
		long offset = FileIo.readHeader(file).dataOffset();
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			long length = Math.min(in.length() - offset, layer.recordCount * layer.fieldCount() * (long) dataFormat);
			data = in.getChannel().map(FileChannel.MapMode.READ_ONLY, offset, Math.max(0L, length))
					.order(FileUtil.byteOrder);
		}
	}

	/** Whether a whole record is left to read. */
	boolean hasRemaining() {
		return position < layer.recordCount && data.remaining() >= layer.fieldCount() * valueBytes;
	}

	/**
	 * Reads the next record.
	 *
	 * @throws IOException when no whole record is left
	 */
	Record2 readRecord() throws IOException {
		if (!hasRemaining())
			throw new IOException("no record " + position + " in layer " + layer.name);
		Record2 record = new Record2(layer);
		for (int i = 0; i < record.values.length; i++)
			record.values[i] = readValue();
		position++;
		return record;
	}

	/** Reads up to {@code count} records into a table; its {@code position} is the number read. */
	SampleTable readTable(int count) {
		SampleTable table = new SampleTable(layer, count);
		while (table.position < count && hasRemaining()) {
			for (int field = 0; field < layer.fieldCount(); field++)
				table.data[field][table.position] = readValue();
			table.position++;
			position++;
		}
		return table;
	}

	private double readValue() {
		return valueBytes == Float.BYTES ? data.getFloat() : data.getDouble();
	}
}
