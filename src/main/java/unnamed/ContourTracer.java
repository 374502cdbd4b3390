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

	/** The outline within the {@code extent.x} by {@code extent.y} rectangle about the frame's origin. */
	public static List<List<Point33>> traceRectangle(BufferedImage image, double zoom, Matrix frame, double threshold,
			Point2 extent) {
		return trace(image, zoom, frame, threshold, extent.x / 2, extent.y / 2, -1);
	}

	/** The outline within the circle of {@code radius} about the frame's origin. */
	public static List<List<Point33>> traceCircle(BufferedImage image, double zoom, Matrix frame, double threshold,
			double radius) {
		return trace(image, zoom, frame, threshold, radius, radius, radius);
	}

	// The outline as one list of world points, ordered by angle about its centre; no list when there is none.
	private static List<List<Point33>> trace(BufferedImage image, double zoom, Matrix frame, double threshold,
			double halfX, double halfY, double radius) {
		int w = image.getWidth();
		int h = image.getHeight();
		boolean[][] inside = new boolean[h][w];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				double lx = (x + 0.5 - 0.5 * w) * zoom;
				double ly = (0.5 * h - y - 0.5) * zoom;
				boolean inWindow = radius < 0 ? Math.abs(lx) <= halfX && Math.abs(ly) <= halfY
						: Math.hypot(lx, ly) <= radius;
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
