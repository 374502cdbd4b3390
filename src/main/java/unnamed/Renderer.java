package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import org.jogamp.vecmath.Tuple2d;
import org.jogamp.vecmath.Tuple2f;

import geometry.Size;

/**
 * A grid of square cells laid over the plane that points are dropped into. The occupied cells of each column
 * form runs ({@link Segment}s); runs that touch across neighbouring columns are joined into clusters. The
 * grid can be drawn with a colour for each cluster.
 * <p>
 * Use: {@link #addPoints}, then {@link #update()} (finds the runs) and {@link #complete()} (joins them), or
 * {@link #labelRegions()} for both; then read {@link #getClusters()}.
 */
public class Renderer {

	private static volatile double overlap;
	private static volatile double goBehind;
	private static volatile boolean byTan;

	private final float originX;
	private final float originY;
	private final int width;
	private final int height;
	private final double cellSize;
	private final boolean diagonal;
	private final List<Integer>[][] cells;
	private final List<Tuple2d> points = new ArrayList<>();
	private boolean outline;
	private final List<Segment> segments = new ArrayList<>();
	private final Map<Integer, List<Segment>> clusters = new LinkedHashMap<>();

	/**
	 * @param origin the corner of cell (0, 0)
	 * @param width the number of columns
	 * @param height the number of rows
	 * @param cellSize the edge of a cell
	 * @param diagonal whether runs that only touch at a corner are joined as well
	 */
	@SuppressWarnings("unchecked")
	public Renderer(Tuple2f origin, int width, int height, double cellSize, boolean diagonal) {
		if (width <= 0 || height <= 0 || !(cellSize > 0))
			throw new IllegalArgumentException("grid " + width + " x " + height + " of " + cellSize);
		this.originX = origin.x;
		this.originY = origin.y;
		this.width = width;
		this.height = height;
		this.cellSize = cellSize;
		this.diagonal = diagonal;
		this.cells = new List[width][height];
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Drops points into the grid. Points outside it are left out.
	 *
	 * @param newPoints the points
	 * @param size each point occupies a square of size x size cells around its own (1: only its cell)
	 * @param filter which points to take; null takes all
	 * @param clear whether to empty the grid first
	 * @param outline whether runs keep only the points of their first and last cell (the outline of the
	 *            clusters) rather than all
	 */
	public void addPoints(List<? extends Tuple2d> newPoints, int size, Predicate<Tuple2d> filter, boolean clear,
			boolean outline) {
		if (clear) {
			for (List<Integer>[] column : cells)
				Arrays.fill(column, null);
			points.clear();
		}
		this.outline = outline;
		int reach = Math.max(0, (size - 1) / 2);
		for (Tuple2d point : newPoints) {
			if (filter != null && !filter.test(point))
				continue;
			int index = points.size();
			points.add(point);
			int column = (int) Math.floor((point.x - originX) / cellSize);
			int row = (int) Math.floor((point.y - originY) / cellSize);
			for (int x = column - reach; x <= column + reach; x++)
				for (int y = row - reach; y <= row + reach; y++)
					if (x >= 0 && x < width && y >= 0 && y < height) {
						if (cells[x][y] == null)
							cells[x][y] = new ArrayList<>();
						if (x == column && y == row)
							cells[x][y].add(index);
					}
		}
	}

	/** The cell (column, row) that the point (x, y) falls in; it may lie outside the grid. */
	public Size toCell(double x, double y) {
		return new Size((int) Math.floor((x - originX) / cellSize), (int) Math.floor((y - originY) / cellSize));
	}

	/** Same as {@link #addPoints}. */
	public void rasterize(List<? extends Tuple2d> newPoints, int size, Predicate<Tuple2d> filter, boolean clear,
			boolean outline) {
		addPoints(newPoints, size, filter, clear, outline);
	}

	/** Finds the runs of occupied cells in each column. */
	public void update() {
		segments.clear();
		clusters.clear();
		for (int x = 0; x < width; x++) {
			int y = 0;
			while (y < height) {
				if (cells[x][y] == null) {
					y++;
					continue;
				}
				int from = y;
				while (y < height && cells[x][y] != null)
					y++;
				Segment segment = new Segment(x, from, y - 1);
				for (int row = from; row < y; row++)
					if (!outline || row == from || row == y - 1)
						for (int index : cells[x][row])
							segment.add(index, points.get(index));
				segments.add(segment);
			}
		}
	}

	/** Joins the runs found by {@link #update()} that touch across neighbouring columns into clusters. */
	public void complete() {
		int[] parent = new int[segments.size()];
		for (int i = 0; i < parent.length; i++)
			parent[i] = i;
		int reach = diagonal ? 1 : 0;
		for (int i = 0; i < segments.size(); i++) {
			Segment a = segments.get(i);
			for (int j = i + 1; j < segments.size() && segments.get(j).column <= a.column + 1; j++) {
				Segment b = segments.get(j);
				if (b.column == a.column + 1 && b.fromRow <= a.toRow + reach && a.fromRow <= b.toRow + reach)
					parent[find(parent, j)] = find(parent, i);
			}
		}
		clusters.clear();
		Map<Integer, Integer> labels = new LinkedHashMap<>();
		for (int i = 0; i < segments.size(); i++) {
			int label = labels.computeIfAbsent(find(parent, i), root -> labels.size());
			clusters.computeIfAbsent(label, key -> new ArrayList<>()).add(segments.get(i));
		}
	}

	private static int find(int[] parent, int i) {
		while (parent[i] != i) {
			parent[i] = parent[parent[i]];
			i = parent[i];
		}
		return i;
	}

	/** {@link #update()} and {@link #complete()}. */
	public void labelRegions() {
		update();
		complete();
	}

	/** The clusters found by {@link #complete()}: label to runs, labels numbered from 0 column by column. */
	public Map<Integer, List<Segment>> getClusters() {
		return Collections.unmodifiableMap(clusters);
	}

	/** Same as {@link #getClusters()}. */
	public Map<Integer, List<Segment>> getRegions() {
		return getClusters();
	}

	/**
	 * The labels of the clusters that have a cell within {@code rx} columns and {@code ry} rows of the cell
	 * (cx, cy), in label order.
	 */
	public List<Integer> regionsAround(int cx, int cy, int rx, int ry) {
		TreeSet<Integer> found = new TreeSet<>();
		for (Map.Entry<Integer, List<Segment>> cluster : clusters.entrySet())
			for (Segment segment : cluster.getValue())
				if (Math.abs(segment.column - cx) <= rx && segment.fromRow <= cy + ry && segment.toRow >= cy - ry)
					found.add(cluster.getKey());
		return new ArrayList<>(found);
	}

	/**
	 * Draws the first {@code columns} x {@code rows} cells, {@code cellPixels} pixels a cell, row 0 at the
	 * bottom: the runs of each cluster in a colour of their own on black.
	 */
	public BufferedImage render(Map<Integer, List<Segment>> regions, int columns, int rows, int cellPixels) {
		int pixels = Math.max(1, cellPixels);
		BufferedImage image = new BufferedImage(Math.max(1, columns * pixels), Math.max(1, rows * pixels),
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		for (Map.Entry<Integer, List<Segment>> region : regions.entrySet()) {
			g.setColor(Color.getHSBColor((region.getKey() * 0.618034f) % 1f, 0.8f, 1f));
			for (Segment segment : region.getValue())
				g.fillRect(segment.column * pixels, (rows - 1 - segment.toRow) * pixels, pixels,
						(segment.toRow - segment.fromRow + 1) * pixels);
		}
		g.dispose();
		return image;
	}

	/**
	 * Writes the whole grid with its clusters as a PNG image, {@code cellPixels} pixels a cell.
	 *
	 * @return whether the file was written
	 */
	public boolean save(String path, int cellPixels) {
		try {
			if (ImageIO.write(render(clusters, width, height, cellPixels), "png", new File(path)))
				return true;
			Log.logger.error("cannot write " + path);
		} catch (IOException e) {
			Log.logger.error("cannot write " + path + ": " + e.getMessage());
		}
		return false;
	}

	/** How far the parts of a point cloud drawn by the 3-D views may overlap. */
	public static double getOverlap() {
		return overlap;
	}

	public static void setOverlap(double overlap) {
		Renderer.overlap = overlap;
	}

	/** How far behind the eye the 3-D views still draw. */
	public static double getGoBehind() {
		return goBehind;
	}

	public static void setGoBehind(double goBehind) {
		Renderer.goBehind = goBehind;
	}

	/** Whether the 3-D views size the parts they draw by the tangent of their angle. */
	public static boolean getByTan() {
		return byTan;
	}

	public static void setByTan(boolean byTan) {
		Renderer.byTan = byTan;
	}
}
