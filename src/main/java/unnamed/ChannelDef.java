/*
 * Describes one data channel read from an XML element and turns raw buffer contents into numbers
 * for it. The constructor reads the element's type and attributes into bits, offset, denominator,
 * scale, bias and negative, and keeps the element text as a constant that getValue returns.
 * createReader depends on the type set by the constructor. It wraps a ByteBuffer in a reader that
 * yields one number per call and maps each through convert, or through convert then adjust for one
 * type. For integer types, widths other than 8, 16, 32 and 64 bits go to a BitPackedReader, which
 * can carry bits left over from the previous reader.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;
import java.util.function.Supplier;

import org.w3c.dom.Element;

class ChannelDef {
	String nodeName;
	private String type;
	/**
	 * Stays 0 unless a type branch sets it; createReader picks its buffer view from this width.
	 */
	private int bits = 0;
	double scale = 1;
	long offset = 0L;
	long denominator = 0L;
	private double bias = 0D;
	/**
	 * When true, a bit-packed reader gets one extra value slot (see newSize).
	 */
	private boolean negative = false;
	private Number constant;

	/** Le stringhe della classe, decifrate al caricamento. */
	private static final String[] strings;

    static {
        // The second call starts at the index the first one returned, so both sets of strings
        // share one array.
        final var decoded = new String[25];
        final int count = decodeInto(decoded, 0, "", 5, 100);
        decodeInto(decoded, count, "", 7, 21);
        strings = decoded;
    }

    public ChannelDef(Element node) {

		nodeName = node.getNodeName();
		// Preset so that getValue returns Integer 0 when the element has no text or no recognised
		// type.
		constant = 0;

		// Leaving here keeps type null and every other field at its default.
		if(!node.hasAttribute(strings[7])) {
			return;
		}

		type = node.getAttribute(strings[20]);
		final String text = node.getTextContent();

		if(node.hasAttribute(strings[3])) {
			bias = Double.valueOf(node.getAttribute(strings[1]));
		}

		// Floating type: only the two listed width values are accepted, an unknown one is logged
		// and treated as 64, and a missing attribute also means 64.
		if(type.equals(strings[18])) {
			if(node.hasAttribute(strings[8])) {

				final String bitsString = node.getAttribute(strings[16]);

				if(bitsString.equals(strings[22])) {
					bits = 32;
				}
				else if(bitsString.equals(strings[15])) {
					bits = 64;
				}
				else {
					bits = 64;
					Log.logger.warn(strings[21] + bitsString);
				}
			}
			else {
				bits = 64;
			}
			constant = FileUtil.parseNumber(text, nodeName + strings[24], false);
			negative = true;
		}
		else if(type.equals(strings[11])) {
			if(node.hasAttribute(strings[10]) && node.hasAttribute(strings[23])) {
				offset = Long.parseLong(node.getAttribute(strings[6]));
				denominator = Long.parseLong(node.getAttribute(strings[12]));
				bits = FileUtil.trailingZeroBits(offset, denominator);
				if(Long.parseLong(node.getAttribute(strings[6])) < 0) {
					negative = true;
				}
			}
			if(text != null && text.length() > 0) {
				constant = Long.parseLong(text);
			}
		}
		else if(type.equals(strings[9])) {
			if(node.hasAttribute(strings[6]) && node.hasAttribute(strings[12]) && node.hasAttribute(strings[0])) {
				offset = Long.parseLong(node.getAttribute(strings[6]));
				denominator = Long.parseLong(node.getAttribute(strings[12]));
				if(offset < 0) {
					negative = true;
				}
				scale = Double.parseDouble(node.getAttribute(strings[19]));
				bits = FileUtil.trailingZeroBits(offset, denominator);
				if(text != null && text.length() > 0) {
					constant = Long.parseLong(text) * scale + bias;
				}
			}
			else {
				Log.logger.warn(strings[13] + node.toString());
			}
		}
		else {
			Log.logger.warn(strings[2] + type);
		}
	}

	@SuppressWarnings("unchecked")
	public ValueReader createReader(ByteBuffer oldBuffer, ValueReader oldReader) throws IOException {
		final Supplier<Number> reader;
		int dataLength;

		if(type.equals(strings[5])) {
			if(bits == 32) {
				final FloatBuffer buffer = oldBuffer.asFloatBuffer(); 
				return new ValueReader(() -> convert(buffer.get()), buffer.capacity());
			} 
			else if(bits == 64) {
				final DoubleBuffer buffer = oldBuffer.asDoubleBuffer(); 
				return new ValueReader(() -> convert(buffer.get()), buffer.capacity());
			}
			else {
				assert false : strings[14];
			}
			return null;
		}

		// Only the two integer types go on; any other type yields null.
		if(!type.equals(strings[4]) && !type.equals(strings[17])) {
			return null;
		}

		switch (bits) {
		case 8:
			// Masking keeps the byte unsigned, so byte -1 reads as 255. dataLength is the byte
			// count.
			reader = () -> oldBuffer.get() & 0xFF;
			dataLength = oldBuffer.limit();
			break;
		case 16:
			// order() switches oldBuffer itself to little-endian before the view is taken; the
			// 64-bit case uses whatever order the buffer already has.
			final ShortBuffer shortBuffer = oldBuffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
			reader = () -> shortBuffer.get() & 0xFFFF;
			dataLength = shortBuffer.limit();
			break;
		case 32:
			final IntBuffer intBuffer = oldBuffer.order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
			// toUnsignedLong maps int -1 to 4294967295 rather than -1.
			reader = () -> (Number) Integer.toUnsignedLong(intBuffer.get());
			dataLength = intBuffer.limit();
			break;
		case 64:
			final LongBuffer longBuffer = oldBuffer.asLongBuffer();
			reader = () -> longBuffer.get();
			dataLength = longBuffer.limit();
			break;
		// Here dataLength holds the container width in bits, not a value count.
		default: {
			// larghezza non standard: i valori vengono letti a bit da parole più grandi
			if (bits < 8) {
				reader = () -> oldBuffer.get() & 0xFF;
				dataLength = 8;
			}
			else if (bits < 16) {
				final ShortBuffer packedShorts = oldBuffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
				reader = () -> packedShorts.get() & 0xFFFF;
				dataLength = 16;
			}
			else if (bits < 32) {
				final IntBuffer packedInts = oldBuffer.asIntBuffer();
				reader = () -> packedInts.get() & 0xFFFF_FFFFL;
				dataLength = 32;
			}
			else {
				final LongBuffer packedLongs = oldBuffer.asLongBuffer();
				// Going through the unsigned string keeps values above Long.MAX_VALUE positive.
				reader = () -> new BigInteger(Long.toUnsignedString(packedLongs.get()));
				dataLength = 64;
			}

			BitPackedReader prevSp = null;
			final int typeSize;
			if(oldReader instanceof BitPackedReader) {
				prevSp = (BitPackedReader) oldReader;
				// Counts the bits not consumed by the previous reader. With a 3-byte buffer, 5
				// leftover bits and bits = 12: typeSize = 29 and newSize = 29 / 12 = 2, or 3 when
				// negative.
				typeSize = oldBuffer.limit()*8+prevSp.leftoverBits;
			}
			else {
				typeSize = oldBuffer.limit()*8;
			}

			final int newSize = typeSize/bits + (negative ? 1 : 0);
			return new BitPackedReader(bits, reader, newSize, dataLength, prevSp, bias, scale);
		}
		}

		// This type string is the same one tested by the constructor's three-attribute branch.
		if(strings[9].equals(type)) {
			return new ValueReader(() -> adjust(convert(reader.get())), dataLength);
		}
		return new ValueReader(() -> convert(reader.get()), dataLength);
	}
	
	/**
	 * Returns a Double: offset -100, scale 0.5, n 300 gives 100.0.
	 */
	public Number convert(Number n) {
		return (offset+n.doubleValue())*scale;
	}

	public Number adjust(Number n) {
		return n.doubleValue()+bias;
	}

	/**
	 * Depending on the constructor branch this is Integer 0, the result of parseNumber, a Long or
	 * a Double.
	 */
	public Number getValue() {
		return constant;
	}

	/**
	 * Decifra i blocchi di <code>packed</code> in <code>target</code> a partire da <code>start</code>;
	 * ogni blocco dopo il primo è preceduto dalla sua lunghezza.
	 *
	 * @return la prima posizione libera in <code>target</code>
	 */
	private static int decodeInto(String[] target, int start, String packed, int firstLength, int key) {
		int count = start;
		int length = firstLength;
		int pos = 0;
		while (true) {
			target[count++] = decode(packed.substring(pos, pos + length), key);
			pos += length;
			if (pos >= packed.length()) {
				return count;
			}
			// The length of each later chunk is the code of the single char that comes before it.
			length = packed.charAt(pos);
			pos++;
		}
	}

	/**
	 * The do-while touches index 0 before it checks the length, so the chunk must not be empty.
	 * Each char is XORed with key ^ mask(i).
	 */
	private static String decode(String chunk, int key) {
		final char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			chars[i] ^= key ^ mask(i);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * The mask pattern repeats every 7 characters.
	 */
	private static int mask(int index) {
		switch (index % 7) {
		case 0:
			return 68;
		case 1:
			return 87;
		case 2:
			return 37;
		case 3:
			return 39;
		case 4:
			return 33;
		case 5:
			return 104;
		default:
			return 8;
		}
	}
}
