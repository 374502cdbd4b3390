package unnamed;

/**
 * A set of bits kept in 64-bit words: the operand of a {@link BitOperation}, and the set an operation is applied to.
 * {@link #apply} runs an operation over a range of bits of this set, with the same bits of another set as operand:
 * whole words go through {@link BitOperation#applyRange}, the partial words at either end through
 * {@link BitOperation#applyMasked} with the mask of the bits of the range they hold.
 */
public class BitOperand {

	private final long[] words;

	/** An empty set of {@code size} bits. */
	public BitOperand(int size) {
		this.words = new long[(size + 63) >>> 6];
	}

	/** Sets the bit {@code bit}. */
	public void set(int bit) {
		words[bit >>> 6] |= 1L << bit;
	}

	/** Whether the bit {@code bit} is set. */
	public boolean get(int bit) {
		return (words[bit >>> 6] & (1L << bit)) != 0;
	}

	/**
	 * Applies {@code op} to the bits {@code from} (inclusive) to {@code to} (exclusive) of this set, with the same
	 * bits of {@code operand}.
	 *
	 * @return whether the words of this set that the operation touched are all zero afterwards
	 * @throws NullPointerException when the operation needs an operand and none is given
	 */
	public boolean apply(BitOperation op, BitOperand operand, int from, int to) {
		op.validate(operand);
		if (from >= to) {
			return true;
		}
		long[] module = operand == null ? new long[words.length] : operand.words;
		int first = from >>> 6;
		int last = (to - 1) >>> 6;
		long firstMask = -1L << from;
		long lastMask = -1L >>> -to;
		boolean empty;
		if (first == last) {
			empty = op.applyMasked(from, first, words, module, firstMask & lastMask);
		} else {
			empty = op.applyMasked(from, first, words, module, firstMask);
			empty &= op.applyRange(from, first + 1, last, words, module);
			empty &= op.applyMasked(to, last, words, module, lastMask);
		}
		op.onRange(from, to);
		return empty;
	}
}
