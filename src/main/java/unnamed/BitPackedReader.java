package unnamed;

import java.util.function.Supplier;

/**
 * Reads the values of a channel whose width is no whole number of bytes: {@code size} values of {@code bits} bits
 * each, packed in words of {@code wordBits} bits that its word reader reads. The bits left over at the end of the
 * last word are kept in {@link #leftoverBits}, for the reader of the next buffer to start with.
 */
class BitPackedReader extends ValueReader {

	final int bits;
	final int leftoverBits;
	final BitPackedReader previous;
	final double bias;
	final double scale;

	BitPackedReader(int bits, Supplier<Number> words, int size, int wordBits, BitPackedReader previous, double bias,
			double scale) {
		super(words, size);
		this.bits = bits;
		this.previous = previous;
		this.bias = bias;
		this.scale = scale;
		int usedBits = size * bits % wordBits;
		this.leftoverBits = usedBits == 0 ? 0 : wordBits - usedBits;
	}
}
