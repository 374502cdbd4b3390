/*
 * Parses a raw token into a trimmed name and an optional value, and tags it with an integer index
 * that alone defines ordering. The factory hands out indices from a shared counter, so tokens sort
 * in creation order.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public class IndexedToken implements Comparable<IndexedToken> {
	public final String name;
	public final String value;
	public final int index;

	private static final String delimiter;
	public final boolean hasValue;

	static {
		// Decodes the delimiter used to split a token into name and value
		char[] chars = "".toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 3;
					break;
				case 1:
					mask = 84;
					break;
				case 2:
					mask = 87;
					break;
				case 3:
					mask = 48;
					break;
				case 4:
					mask = 51;
					break;
				case 5:
					mask = 34;
					break;
				default:
					mask = 60;
					break;
			}
			chars[i] = (char) (chars[i] ^ (36 ^ mask));
			i++;
		} while (i < chars.length);
		delimiter = new String(chars).intern();
	}

	IndexedToken(String token, int uid) {
		String selection = Selection.current();
		// String.split treats the delimiter as a regex and drops trailing empty pieces. A token
		// ending in the delimiter gives one piece, so hasValue is false. Pieces after the second
		// are ignored.
		String[] split = token.split(delimiter);

		name = split[0].trim();

		hasValue = split.length > 1;
		if (hasValue) {
			String parsed = split[1].trim();
			// With no current selection, the value is blanked even though hasValue stays true.
			if (selection == null) {
				parsed = "";
			}
			value = parsed;
		} else {
			value = "";
		}

		index = uid;
	}

	@Override
	public int compareTo(IndexedToken o) {
		return Integer.compare(index, o.index);
	}

	static Function<String, IndexedToken> indexedFactory(AtomicInteger idGenerator) {
		// incrementAndGet returns the value after incrementing, so a counter starting at 0 yields
		// indices 1, 2, 3.
		return (s) -> new IndexedToken(s, idGenerator.incrementAndGet());
	}
}
