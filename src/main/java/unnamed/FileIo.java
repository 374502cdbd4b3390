package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.w3c.dom.Document;

/**
 * Reads the parts of a scan file ({@link FileUtil}). The file starts with a header of two little-endian ints, the
 * length of the XML description and the width of a value (4 or 8 bytes); the XML description follows, then the
 * records, each field one little-endian float or double.
 */
final class FileIo {

	/** The length of the header, in bytes. */
	static final int HEADER_SIZE = 8;

	private FileIo() {
	}

	/**
	 * Reads the header of {@code file}.
	 *
	 * @throws IOException when the file is shorter than its header says or names an unknown value width
	 */
	static FileHeader readHeader(File file) throws IOException {
		byte[] bytes = new byte[HEADER_SIZE];
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			in.readFully(bytes);
		}
		ByteBuffer buffer = ByteBuffer.wrap(bytes).order(FileUtil.byteOrder);
		int xmlLength = buffer.getInt();
		int dataFormat = buffer.getInt();
		if (xmlLength < 0 || HEADER_SIZE + (long) xmlLength > file.length())
			throw new IOException("bad description length " + xmlLength + " in " + file);
		if (dataFormat != Float.BYTES && dataFormat != Double.BYTES)
			throw new IOException("bad value width " + dataFormat + " in " + file);
		return new FileHeader(xmlLength, dataFormat);
	}

	/** The XML description of {@code file}, whose header is {@code header}. */
	static byte[] readData(File file, FileHeader header) throws IOException {
		byte[] xml = new byte[header.xmlLength];
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			in.skipNBytes(HEADER_SIZE);
			in.readFully(xml);
		}
		return xml;
	}

	/** The document of the XML description {@code xml}, or null when it is no well-formed XML. */
	static Document parseXml(byte[] xml) throws IOException {
		return FileStore2.parseDocument(new ByteArrayInputStream(xml));
	}
}
