package unnamed;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Reads an item file (items one after another, as {@link ItemParser} reads them from a document stream) into the
 * layer of a new part.
 */
public final class TreeLoader {

	private TreeLoader() {
	}

	/**
	 * The layer of a new part that holds the items of {@code file}; those read before a fault when the file cannot be
	 * read to its end (the fault is logged).
	 */
	public static LayerBuilder load(Path file) {
		BodyPart body = new BodyPart(null);
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(file)))) {
			while (in.available() > 0) {
				Column3 item = ItemParser.readMessageFromStream(in, null, null, null, null);
				if (item == null) {
					break;
				}
				body.add(item);
			}
		} catch (Exception e) {
			Log.logger.error(file + ": " + Log.describe(e));
		}
		return body.getLayerBuilder();
	}
}
