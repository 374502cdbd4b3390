package unnamed;

import options.FilterType;

/**
 * The settings of the transform handles of an item: the scale limits, whether the aspect ratio is kept, whether
 * it may be rotated, and how dragging snaps.
 */
public class TransformOptions {

	public double rotation;
	public boolean keepAspectRatio;
	public boolean allowFreeScale = true;
	/** The handles shown: 2 the corners only, 3 the corners and the edges. */
	public int handleMode = 3;
	public FilterType filterType = FilterType.STANDARD;
	public boolean allowRotation = true;
	public boolean snapEnabled;
	public double snapDistance;
	public double snapAngle;
	public double snapScale;

	private double minScaleX = 0;
	private double minScaleY = 0;
	private double maxScaleX = Double.POSITIVE_INFINITY;
	private double maxScaleY = Double.POSITIVE_INFINITY;

	public void setMinScaleX(double minScaleX) {
		this.minScaleX = minScaleX;
	}

	public void setMinScaleY(double minScaleY) {
		this.minScaleY = minScaleY;
	}

	public void setMaxScaleX(double maxScaleX) {
		this.maxScaleX = maxScaleX;
	}

	public void setMaxScaleY(double maxScaleY) {
		this.maxScaleY = maxScaleY;
	}
}
