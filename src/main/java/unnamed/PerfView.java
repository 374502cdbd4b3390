package unnamed;

import java.util.DoubleSummaryStatistics;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The performance record of a 3-D view ({@link CursorTracker}): the drawing time of each frame, the number of points
 * it drew in front of the eye and left behind it, and the drawing options the view settings set on it (see
 * {@link ViewSettings}). The view draws all its points as dots, so the options are kept for the settings and do not
 * change its picture.
 */
public class PerfView {

	/** Whether the records stop taking new frames. */
	public static final AtomicBoolean freezeUpdate = new AtomicBoolean();
	private static volatile boolean showFrustum;
	private static volatile boolean colorizeNodes;

	private final CursorTracker view;
	private final TimeSpan timing = new TimeSpan();
	private DoubleSummaryStatistics frontStats = new DoubleSummaryStatistics();
	private DoubleSummaryStatistics rearStats = new DoubleSummaryStatistics();
	private CullMode cullMode = CullMode.BOUNDING_BOX_INTERSECTS_FRUSTUM;
	private ColorMode colorMode = ColorMode.DEFAULT;
	private boolean oldSort;
	private int rangeStart = 0;
	private int rangeEnd = 50;

	public PerfView(CursorTracker view) {
		this.view = view;
	}

	/** Records a frame: how long it took to draw and how many points were in front of and behind the eye. */
	public synchronized void record(long nanos, int front, int rear) {
		if (freezeUpdate.get())
			return;
		timing.add(nanos);
		frontStats.accept(front);
		rearStats.accept(rear);
	}

	public TimeSpan getTiming() {
		return timing;
	}

	/** The histogram of the drawing times. */
	public TimeSpan getPlot() {
		return timing;
	}

	public synchronized DoubleSummaryStatistics getFrontStats() {
		return frontStats;
	}

	public synchronized DoubleSummaryStatistics getRearStats() {
		return rearStats;
	}

	public CullMode getCullMode() {
		return cullMode;
	}

	/** Sets the cull mode; {@code reset} starts the point counts anew. */
	public synchronized void setCullMode(CullMode cullMode, boolean reset) {
		this.cullMode = cullMode;
		if (reset) {
			frontStats = new DoubleSummaryStatistics();
			rearStats = new DoubleSummaryStatistics();
		}
	}

	public ColorMode getColorMode() {
		return colorMode;
	}

	public void setColorMode(ColorMode colorMode) {
		this.colorMode = colorMode;
	}

	public boolean isOldSort() {
		return oldSort;
	}

	public void setOldSort(boolean oldSort) {
		this.oldSort = oldSort;
	}

	public int getRangeStart() {
		return rangeStart;
	}

	public void setRangeStart(int rangeStart) {
		this.rangeStart = rangeStart;
	}

	public int getRangeEnd() {
		return rangeEnd;
	}

	public void setRangeEnd(int rangeEnd) {
		this.rangeEnd = rangeEnd;
	}

	public static boolean isShowFrustum() {
		return showFrustum;
	}

	public static void setShowFrustum(boolean show) {
		showFrustum = show;
	}

	public static boolean isColorizeNodes() {
		return colorizeNodes;
	}

	public static void setColorizeNodes(boolean colorize) {
		colorizeNodes = colorize;
	}

	/** Draws the view again. */
	public void refresh() {
		view.revalidate();
	}

	public void repaint() {
		view.repaint();
	}
}
