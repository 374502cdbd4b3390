package unnamed;

import Services.Point2;
import Services.Point33;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Finds the outline of the bright shape in an image that lies on a frame: the image is centred on the frame's
 * origin in its XY plane, each pixel {@code zoom} wide. A pixel is part of the shape when its brightness (0 to 1)
 * is at least the threshold; the outline is the shape's pixels, inside the search window, that touch a pixel
 * outside the shape or the window.
 */
public final class ContourTracer {

	private ContourTracer() {
	}

	/**
	 * The outline within the {@code extent.x} by {@code extent.y} rectangle about {@code center} (a point of the
	 * frame's XY plane; the origin when null), leaving out the {@code inner.x} by {@code inner.y} rectangle about the
	 * same centre (nothing when null).
	 */
	public static List<List<Point33>> traceRectangle(BufferedImage image, double zoom, Matrix frame, double threshold,
			Point2 center, Point2 extent, Point2 inner) {
		return trace(image, zoom, frame, threshold, center, extent.x / 2, extent.y / 2, -1,
				inner != null ? inner.x / 2 : 0, inner != null ? inner.y / 2 : 0);
	}

	/**
	 * The outline within the ring between the circles of {@code innerRadius} and {@code radius} about {@code center}
	 * (a point of the frame's XY plane; the origin when null).
	 */
	public static List<List<Point33>> traceCircle(BufferedImage image, double zoom, Matrix frame, double threshold,
			Point2 center, double radius, double innerRadius) {
		return trace(image, zoom, frame, threshold, center, radius, radius, radius, innerRadius, innerRadius);
	}

	// The outline as one list of world points, ordered by angle about its centre; no list when there is none. The
	// window lies about the centre: a rectangle of half sides halfX and halfY (radius < 0) or a circle of radius,
	// without the inner rectangle or circle of half sides (radius) innerX and innerY.
	private static List<List<Point33>> trace(BufferedImage image, double zoom, Matrix frame, double threshold,
			Point2 center, double halfX, double halfY, double radius, double innerX, double innerY) {
		double ox = center != null ? center.x : 0;
		double oy = center != null ? center.y : 0;
		int w = image.getWidth();
		int h = image.getHeight();
		boolean[][] inside = new boolean[h][w];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				double lx = (x + 0.5 - 0.5 * w) * zoom;
				double ly = (0.5 * h - y - 0.5) * zoom;
				double dx = lx - ox;
				double dy = ly - oy;
				boolean inWindow = radius < 0
						? Math.abs(dx) <= halfX && Math.abs(dy) <= halfY
								&& (Math.abs(dx) >= innerX || Math.abs(dy) >= innerY)
						: Math.hypot(dx, dy) <= radius && Math.hypot(dx, dy) >= innerX;
				int rgb = image.getRGB(x, y);
				double brightness = (0.299 * ((rgb >> 16) & 255) + 0.587 * ((rgb >> 8) & 255) + 0.114 * (rgb & 255)) / 255;
				inside[y][x] = inWindow && brightness >= threshold;
			}
		}
		List<double[]> local = new ArrayList<>();
		double cx = 0;
		double cy = 0;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				if (!inside[y][x])
					continue;
				boolean edge = x == 0 || y == 0 || x == w - 1 || y == h - 1 || !inside[y][x - 1] || !inside[y][x + 1]
						|| !inside[y - 1][x] || !inside[y + 1][x];
				if (edge) {
					double lx = (x + 0.5 - 0.5 * w) * zoom;
					double ly = (0.5 * h - y - 0.5) * zoom;
					local.add(new double[] { lx, ly });
					cx += lx;
					cy += ly;
				}
			}
		}
		List<List<Point33>> contours = new ArrayList<>();
		if (local.size() < 3)
			return contours;
		double mx = cx / local.size();
		double my = cy / local.size();
		local.sort(Comparator.comparingDouble(p -> Math.atan2(p[1] - my, p[0] - mx)));
		List<Point33> contour = new ArrayList<>();
		for (double[] p : local)
			contour.add(new Point33(frame.toWorld(p[0], p[1], 0)));
		contours.add(contour);
		return contours;
	}
}
