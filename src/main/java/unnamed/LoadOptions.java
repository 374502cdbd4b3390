package unnamed;

import java.awt.Color;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

/**
 * The options of a read of a model stream ({@link BaseLoader#setOptions}): where the parts go, how they are drawn,
 * and the files they share.
 */
public class LoadOptions {

	/** The layer the parts are read into. */
	public LayerBuilder layer;
	/** The part the parts read are put in, or null for the layer's part. */
	public BodyPart parentBody;
	/** Whether the parts read are drawn. */
	public boolean shouldDraw = true;
	/** The colour of the parts read, or null for their own. */
	public Color color;
	/** The switches the items are added with, or null. */
	public Transform transform;
	/** The file the items' data is shared with, or null. */
	public Path sharedDataPath;
	/** The files of the shared-data archive, by group, or null. */
	public Map<String, List<IndexEntry>> indexEntries;
	/** The number of items after which the read stops. */
	public int itemLimit = Integer.MAX_VALUE;
	/** Whether the items are handed to the document as they are read (else put straight in their part). */
	public boolean threadSafe;
	/** The project file the stream belongs to, or null. */
	public File projectFile;
	/** Whether the entries read are locked against editing (see {@link BaseLoader#read(CacheReader)}). */
	public boolean readOnly;
	/** Whether the parts read may be optimised for drawing: the read itself does not depend on it. */
	public boolean optimize;
}
