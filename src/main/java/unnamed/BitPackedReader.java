package unnamed;

import java.util.function.Supplier;

/**
 * Reads the words of a channel whose width is no whole number of bytes: {@code size} values of {@code bits} bits
 * each are packed in words of {@code wordBits} bits, which its word reader reads one a call. The bits left over at
 * the end of the last word are kept in {@link #leftoverBits}, for the reader of the next buffer to start with. The
 * reader of the buffer before ({@code previous}) and the values' {@code bias} and {@code scale} are not kept, as
 * nothing reads them back.
 */
class BitPackedReader extends ValueReader {

	final int leftoverBits;

	BitPackedReader(int bits, Supplier<Number> words, int size, int wordBits, BitPackedReader previous, double bias,
			double scale) {
		super(words, size);
		int usedBits = Math.floorMod(size * bits - (previous == null ? 0 : previous.leftoverBits), wordBits);
		this.leftoverBits = usedBits == 0 ? 0 : wordBits - usedBits;
	}
}
