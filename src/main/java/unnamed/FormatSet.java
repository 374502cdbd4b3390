package unnamed;

import java.util.Arrays;

/**
 * A set of file formats, each given as a pair of numbers: the code of its family ({@link FileFormats}) and its
 * version.
 */
public class FormatSet {

	private final int[] pairs;

	/**
	 * @param familyVersionPairs the formats, as family code and version, one pair after the other
	 * @throws IllegalArgumentException for an odd count of numbers
	 */
	public FormatSet(int... familyVersionPairs) {
		if (familyVersionPairs.length % 2 != 0) {
			throw new IllegalArgumentException("format codes come in pairs: " + Arrays.toString(familyVersionPairs));
		}
		this.pairs = familyVersionPairs.clone();
	}

	/** Whether {@code set} holds a format of the family {@code family}. */
	public static boolean contains(FormatSet set, FileFormats family) {
		if (set == null) {
			return false;
		}
		for (int i = 0; i < set.pairs.length; i += 2) {
			if (set.pairs[i] == family.getCode()) {
				return true;
			}
		}
		return false;
	}

	/** Whether both sets hold the same formats in the same order (two nulls are the same). */
	public static boolean isSame(FormatSet a, FormatSet b) {
		return a == b || a != null && b != null && Arrays.equals(a.pairs, b.pairs);
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			text.append(i == 0 ? "" : ", ").append(pairs[i]).append('.').append(pairs[i + 1]);
		}
		return text.toString();
	}
}
