package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Reads and writes an XML file in place: the bytes in front of the XML content are kept, the old file is kept as a
 * backup ({@link #backupOf}) while it is written ({@link BackupStream}), and put back when the new file does not
 * have the length that was written.
 */
public final class FileStore2 {

	private FileStore2() {
	}

	/** The backup of {@code file} that is kept while it is written. */
	public static File backupOf(File file) {
		return new File(file.getPath() + "~");
	}

	/** The state of {@code file}: the bytes before its first {@code <}, its flags and lengths. */
	public static FileState readState(File file) throws IOException {
		FileState state = new FileState();
		state.fileLength = file.length();
		byte[] start = new byte[(int) Math.min(state.fileLength, 4096)];
		try (InputStream in = new FileInputStream(file)) {
			int n = in.readNBytes(start, 0, start.length);
			int i = 0;
			while (i < n && start[i] != '<')
				i++;
			state.header = Arrays.copyOf(start, i);
		}
		state.contentLength = state.fileLength - state.header.length;
		state.flags = file.canWrite() ? 0 : FileState.READ_ONLY;
		return state;
	}

	/** The XML content of {@code file}, after its header. */
	public static InputStream openInput(File file, FileState state) throws IOException {
		InputStream in = new BufferedInputStream(new FileInputStream(file));
		in.skipNBytes(state.header.length);
		return in;
	}

	/** A document builder that loads no external entity and no external DTD. */
	static DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return factory.newDocumentBuilder();
	}

	/** The document read from {@code in} (which is closed), or null when it holds none. */
	public static Document parseDocument(InputStream in) throws IOException {
		try (in) {
			return newDocumentBuilder().parse(in);
		} catch (SAXException | ParserConfigurationException e) {
			Log.logger.error(Log.describe(e));
			return null;
		}
	}

	/**
	 * Ends a write of {@code file}: when it has the length of the state's header and content, the backup is
	 * deleted; else the backup is put back and an IOException is thrown.
	 */
	public static void writeState(File file, FileState state) throws IOException {
		File backup = backupOf(file);
		if (state.fileLength != file.length() || state.fileLength != state.header.length + state.contentLength) {
			if (backup.exists())
				Files.move(backup.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			throw new IOException(file + ": " + state.fileLength + " != " + (state.header.length + state.contentLength));
		}
		Files.deleteIfExists(backup.toPath());
	}
}
