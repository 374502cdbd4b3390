package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Writes a file anew: the old file is first copied to its backup ({@link FileStore2#backupOf}), then the header is
 * written and what follows is the content. A read-only file ({@link FileState#READ_ONLY}) is written and made
 * read-only again when the stream is closed.
 */
public class BackupStream extends FilterOutputStream {

	private final File file;
	private final int flags;

	public BackupStream(File file, byte[] header, int flags) throws IOException {
		super(open(file));
		this.file = file;
		this.flags = flags;
		out.write(header);
	}

	private static FileOutputStream open(File file) throws IOException {
		if (file.exists()) {
			Files.copy(file.toPath(), FileStore2.backupOf(file).toPath(), StandardCopyOption.REPLACE_EXISTING);
			file.setWritable(true);
		}
		return new FileOutputStream(file);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	}

	@Override
	public void close() throws IOException {
		super.close();
		if ((flags & FileState.READ_ONLY) != 0)
			file.setReadOnly();
	}
}
