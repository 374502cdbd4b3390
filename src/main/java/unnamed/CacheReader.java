package unnamed;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A reader of cache files: the primitive values and texts of a {@link DataInputStream}, and the position in the
 * file (the number of bytes read or skipped so far).
 */
public class CacheReader extends DataInputStream {

	/** A reader of {@code in}, at position 0. */
	public CacheReader(InputStream in) {
		super(new Counter(in));
	}

	/** The number of bytes read or skipped so far. */
	public long getPosition() {
		return ((Counter) in).position;
	}

	/** Counts the bytes that pass. */
	private static final class Counter extends FilterInputStream {

		long position;

		Counter(InputStream in) {
			super(in);
		}

		@Override
		public int read() throws IOException {
			int b = super.read();
			if (b >= 0)
				position++;
			return b;
		}

		@Override
		public int read(byte[] buffer, int offset, int length) throws IOException {
			int n = super.read(buffer, offset, length);
			if (n > 0)
				position += n;
			return n;
		}

		@Override
		public long skip(long count) throws IOException {
			long n = super.skip(count);
			position += Math.max(0, n);
			return n;
		}
	}
}
