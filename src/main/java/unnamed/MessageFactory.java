package unnamed;

import java.util.function.BiFunction;

/** Reads the items of one type id through a reader of {@link MessageReaders} (see {@link ItemParser}). */
public class MessageFactory {

	final int id;
	final String type;
	private final BiFunction<ReadSource, MultiValueLog, Column3> reader;

	public MessageFactory(int id, String type, BiFunction<ReadSource, MultiValueLog, Column3> reader) {
		this.id = id;
		this.type = type;
		this.reader = reader;
	}

	/** The item read from {@code source}, of this factory's type id. */
	public Column3 create(ReadSource source, MultiValueLog log) {
		source.id = id;
		return reader.apply(source, log);
	}
}
