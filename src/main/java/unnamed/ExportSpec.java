package unnamed;

import java.nio.file.Path;

/**
 * What an export of an item's region writes: where from and where to, under which label, the box it is cut to
 * (a frame and the reference system it is given in), the resolution, padding, threshold and smoothing of the
 * image, and the clean-up passes over the result.
 */
public class ExportSpec {

	public boolean enabled;
	public Path outputPath;
	public Path sourcePath;
	public String label;
	public boolean clipToFrame;
	public boolean shareOutput;
	public boolean fillHoles;
	public boolean simplify;
	public boolean mergeParts;
	public int passCount;

	private Matrix frame;
	private Matrix projection;
	private CoordinateConverter reference;
	private double resolution;
	private double padding;
	private double threshold;
	private double smoothing;

	public void setFrame(Matrix frame) {
		this.frame = frame;
	}

	/** Sets the box the export is projected into and the reference system its coordinates are given in. */
	public void setProjection(Matrix projection, CoordinateConverter reference) {
		this.projection = projection;
		this.reference = reference;
	}

	public void setResolution(double resolution) {
		this.resolution = resolution;
	}

	public void setPadding(double padding) {
		this.padding = padding;
	}

	public void setThreshold(double threshold) {
		this.threshold = threshold;
	}

	public void setSmoothing(double smoothing) {
		this.smoothing = smoothing;
	}
}
