package unnamed;

/**
 * The view state of a timeline ({@link TimelinePanel}): the unit of its cells (its zoom), the width and number of
 * the cells, the index of the first cell within the coarser unit and of the cell the coarser label is anchored
 * at, the two labels of its header (the coarser unit shown and the next one), and the pixels per day of a year
 * view.
 */
public class Theme2 {

	/** The timeline this is the state of. */
	public final TimelinePanel owner;
	/** The unit of one cell. */
	public TimeUnit2 unit;
	public int cellWidth;
	public int cellCount;
	public int currentIndex;
	public int anchorIndex;
	public String primaryLabel = "";
	public String secondaryLabel = "";
	public double scale;

	/** The state of {@code owner}, showing cells of {@code unit}. */
	public Theme2(TimelinePanel owner, TimeUnit2 unit) {
		this.owner = owner;
		this.unit = unit;
	}
}
