package archive;

import java.io.IOException;
import java.io.InputStream;

/**
 * An entry of an archive of models that a remote-controlling program hands over, by its URL (see
 * {@code PluginHost#loadEntries}).
 */
public interface ArchiveItem {

	/** The content of the entry. */
	InputStream openStream() throws IOException;
}
