package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * The drawing times of the frames of a view, kept as a histogram of a hundred bins from zero to the longest time
 * seen, and drawn as such.
 */
public class TimeSpan {

	private static final int BINS = 100;

	private final long[] times = new long[1000];
	private int count;
	private long maxTime;
	private long[] frozenCounts = new long[BINS];
	private boolean shown;

	/** Adds the drawing time of a frame, in nanoseconds. */
	public synchronized void add(long nanos) {
		times[count++ % times.length] = nanos;
		maxTime = Math.max(maxTime, nanos);
	}

	/** The longest drawing time seen, in nanoseconds. */
	public synchronized long getMaxTime() {
		return maxTime;
	}

	/** Whether the times are shown over the view. */
	public boolean isShown() {
		return shown;
	}

	public void setShown(boolean shown) {
		this.shown = shown;
	}

	/** The counts of the last thousand times in a hundred bins from {@code from} to {@code to}. */
	private synchronized long[] counts(long from, long to) {
		long[] counts = new long[BINS];
		for (int i = 0; i < Math.min(count, times.length); i++) {
			if (times[i] >= from && times[i] <= to && to > from)
				counts[(int) Math.min(BINS - 1, (times[i] - from) * BINS / (to - from))]++;
		}
		return counts;
	}

	/**
	 * Draws the histogram of the times from {@code from} to {@code to}.
	 *
	 * @param height     the height of the picture
	 * @param background its colour, or null for none
	 * @param frozen     draws the counts kept when it was last drawn unfrozen
	 * @param barWidth   the width of a bin
	 * @param ratio      cuts the bars at this share of the highest (0 for none)
	 * @param logScale   draws the counts on a log scale
	 */
	public BufferedImage render(int height, Color background, boolean frozen, int barWidth, double ratio, long from,
			long to, boolean logScale) {
		long[] counts = frozen ? frozenCounts : counts(from, to);
		if (!frozen)
			frozenCounts = counts;
		long max = 1;
		for (long c : counts)
			max = Math.max(max, c);
		double top = ratio > 0 ? Math.max(1, max * ratio) : max;
		BufferedImage image = new BufferedImage(BINS * barWidth, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		if (background != null) {
			g.setColor(background);
			g.fillRect(0, 0, image.getWidth(), height);
		}
		g.setColor(Color.GREEN);
		for (int i = 0; i < BINS; i++) {
			double share = logScale ? Math.log1p(counts[i]) / Math.log1p(top) : counts[i] / top;
			int bar = (int) Math.round(Math.min(1, share) * height);
			g.fillRect(i * barWidth, height - bar, barWidth, bar);
		}
		g.dispose();
		return image;
	}
}
