package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import imaging.ImageInput;

/**
 * A histogram: counts over equal bins that start at a value. It is made empty and filled value by value, made
 * from counts already taken, or taken from the levels (0..255) of an image. It can be smoothed, written as
 * text and drawn as a bar chart.
 */
public class ImageStats {

	/** Which pixels the histogram of an image counts. */
	public enum Mode {
		/** The pixels of the (small) input image. */
		SAMPLED,
		/** The pixels of the full image, read as the input is. */
		FULL
	}

	private final int[] counts;
	private final double start;
	private final double binWidth;
	private long total;
	private int max;
	private Map<?, ?> sideCounts;

	/** An empty histogram of {@code binCount} bins of {@code binWidth}, the first starting at {@code start}. */
	public ImageStats(int binCount, double binWidth, double start) {
		if (binCount < 0 || !(binWidth > 0))
			throw new IllegalArgumentException("bins: " + binCount + " x " + binWidth);
		this.counts = new int[binCount];
		this.start = start;
		this.binWidth = binWidth;
	}

	/**
	 * A histogram of counts already taken, over [start, end) in bins of {@code binWidth}, with the total and the
	 * largest count they hold.
	 */
	public ImageStats(int[] counts, double start, double end, double binWidth, int total, int max) {
		if (end < start || !(binWidth > 0))
			throw new IllegalArgumentException("range: " + start + ".." + end + " by " + binWidth);
		this.counts = counts;
		this.start = start;
		this.binWidth = binWidth;
		this.total = total;
		this.max = max;
	}

	/**
	 * The histogram of the levels of an image: 256 bins of one level. With {@link Mode#FULL} the pixels of
	 * {@code image} are counted (read as {@code input} reads its own), else those of {@code input}.
	 */
	public ImageStats(ImageInput input, BufferedImage image, Mode mode) {
		this(256, 1, 0);
		if (mode == Mode.FULL && image != null) {
			for (int y = 0; y < image.getHeight(); y++)
				for (int x = 0; x < image.getWidth(); x++)
					add(ImageInput.level(image.getRGB(x, y), input.getMode()));
		} else {
			for (int y = 0; y < input.getHeight(); y++)
				for (int x = 0; x < input.getWidth(); x++)
					add(input.level(x, y));
		}
	}

	/** Counts a value in its bin; a value outside the bins is not counted. */
	public void add(double value) {
		int bin = (int) Math.floor((value - start) / binWidth);
		if (bin < 0 || bin >= counts.length)
			return;
		counts[bin]++;
		total++;
		if (counts[bin] > max)
			max = counts[bin];
	}

	/** The count of bin {@code index}. */
	public int get(int index) {
		return counts[index];
	}

	/** The number of bins. */
	public int size() {
		return counts.length;
	}

	/** The largest count of a bin. */
	public int max() {
		return max;
	}

	/** The counts, bin by bin (the histogram's own array). */
	public int[] getHistogram() {
		return counts;
	}

	/** Same as {@link #getHistogram()}. */
	public int[] getCounts() {
		return counts;
	}

	/** The number of values counted. */
	public long getTotal() {
		return total;
	}

	/** Where the first bin starts. */
	public double getStart() {
		return start;
	}

	/** Counts of the same bins taken per side (key: the side; value: its int[] counts), or null. */
	public Map<?, ?> getSideCounts() {
		return sideCounts;
	}

	public void setSideCounts(Map<?, ?> sideCounts) {
		this.sideCounts = sideCounts;
	}

	/**
	 * A smoothed copy: each bin gets its own count plus {@code weight} times the counts of the bins up to
	 * {@code window} bins on either side; with {@code average} the sums are divided by the weights summed, so
	 * the counts keep their scale.
	 */
	public ImageStats resample(int window, boolean average, double weight) {
		int[] smoothed = new int[counts.length];
		int newMax = 0;
		for (int i = 0; i < counts.length; i++) {
			double sum = counts[i];
			double weights = 1;
			for (int d = 1; d <= window; d++) {
				if (i - d >= 0) {
					sum += weight * counts[i - d];
					weights += weight;
				}
				if (i + d < counts.length) {
					sum += weight * counts[i + d];
					weights += weight;
				}
			}
			smoothed[i] = (int) Math.round(average ? sum / weights : sum);
			newMax = Math.max(newMax, smoothed[i]);
		}
		ImageStats result = new ImageStats(smoothed, start, start + binWidth * counts.length, binWidth,
				(int) Arrays.stream(smoothed).asLongStream().sum(), newMax);
		result.sideCounts = sideCounts;
		return result;
	}

	/** Writes the histogram as text: start, bin width, total, then one count a line. */
	public void save(String path) throws IOException {
		try (PrintWriter out = new PrintWriter(path)) {
			out.println("start " + start);
			out.println("bin " + binWidth);
			out.println("total " + total);
			for (int count : counts)
				out.println(count);
		}
	}

	/**
	 * Draws the first {@code bins} bins as a PNG bar chart scaled to {@code max}, with the bins in {@code marks}
	 * drawn as red lines.
	 *
	 * @return whether the file was written
	 */
	public boolean saveChart(int bins, int max, String path, List<Integer> marks) {
		int width = Math.max(1, Math.min(bins, counts.length)) * 4;
		int height = 200;
		BufferedImage chart = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = chart.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.setColor(Color.DARK_GRAY);
		for (int i = 0; i < width / 4; i++) {
			int bar = max > 0 ? (int) Math.round((double) counts[i] * height / max) : 0;
			g.fillRect(i * 4, height - bar, 3, bar);
		}
		g.setColor(Color.RED);
		if (marks != null)
			for (int mark : marks)
				g.drawLine(mark * 4 + 1, 0, mark * 4 + 1, height);
		g.dispose();
		try {
			if (ImageIO.write(chart, "png", new File(path)))
				return true;
			Log.logger.error("cannot write " + path);
		} catch (IOException e) {
			Log.logger.error("cannot write " + path + ": " + e.getMessage());
		}
		return false;
	}
}
