package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.w3c.dom.Document;

/**
 * Reads the parts of a scan file ({@link FileUtil}). The file starts with a header of two little-endian ints, the
 * length of the XML description and the width of a value (4 or 8 bytes); the XML description follows, then the
 * records, each field one little-endian float or double. It also holds the launcher's small file helpers: reading a
 * text file, making an empty file, paths from text.
 */
final class FileIo {

	/** The length of the header, in bytes. */
	static final int HEADER_SIZE = 8;

	private FileIo() {
	}

	/** Reads the header of {@code file}. */
	static FileHeader readHeader(File file) throws IOException {
		byte[] bytes = new byte[HEADER_SIZE];
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			in.readFully(bytes);
		}
		ByteBuffer buffer = ByteBuffer.wrap(bytes).order(FileUtil.byteOrder);
		int xmlLength = buffer.getInt();
		int dataFormat = buffer.getInt();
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

	/** The text of the file {@code path} (UTF-8), with the white space at its ends taken off. */
	static String readText(Path path) throws IOException {
		return new String(Files.readAllBytes(path), StandardCharsets.UTF_8).trim();
	}

	/** Makes the empty file {@code file} where it is missing, or sets its time to now; false when that fails. */
	static boolean touch(File file) {
		try {
			if (!file.createNewFile()) {
				return file.setLastModified(System.currentTimeMillis());
			}
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	/** The path of {@code first} followed by the names {@code more}. */
	static Path toPath(String first, String[] more) {
		return Paths.get(first, more);
	}
}
