package unnamed;

/**
 * The display state of one column of an imported part (see {@link CacheEntry3}): found again by its position
 * ({@link #index}, -1 for none) or by its name.
 */
public class SubEntry {

	public long time;
	public int index = -1;
	public String name;
	public String displayName;
	public boolean drawn;
	public boolean drawnIn3D;
	public boolean drawnInMap;
	public boolean hidden;
	public boolean collapsed;
	public String cardText;
	public Object metadata;
}
