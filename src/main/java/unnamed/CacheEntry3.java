package unnamed;

import java.awt.Color;
import java.util.List;

/**
 * The display state of one imported part, kept by the file it came from (see {@link ProjectFile2}): the part's
 * time (relative to the file's offset), where it is drawn, its colour and the states of its columns that differ.
 */
public class CacheEntry3 {

	public long time;
	public boolean drawn;
	public boolean drawnIn3D;
	public boolean drawnInMap;
	/** The colour of the part, or null to leave it as it is. */
	public Color color;
	/** The columns whose state differs from the part's, or null for none. */
	public List<SubEntry> subEntries;
}
