package unnamed;

import java.util.function.Supplier;

/**
 * Reads the values of one channel of a scan file ({@link ChannelDef#createReader}) from its buffer, one value a
 * call of its reader, {@code length} values in all.
 */
class ValueReader {

	final Supplier<Number> reader;
	final int length;

	ValueReader(Supplier<Number> reader, int length) {
		this.reader = reader;
		this.length = length;
	}
}
