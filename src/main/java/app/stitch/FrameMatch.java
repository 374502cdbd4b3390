package app.stitch;

import org.jogamp.vecmath.Quat4d;
import org.jogamp.vecmath.Vector3d;

import Services.Matrix3;
import unnamed.AngleCalculator;

/**
 * A frame's transform (a homogeneous 4x4 matrix) as estimated from image matches: the reference frame it was
 * matched with, the number of matches it rests on, and the blur level the match was found at.
 */
public class FrameMatch {

	private final Matrix3 transform;
	private int frameId = -1;
	private int matchCount;
	private int blur;

	/** A transform that rests on no match yet (frame -1, 0 matches). */
	public FrameMatch(Matrix3 transform) {
		this.transform = new Matrix3(transform);
	}

	/** The transform (a copy). */
	public Matrix3 getTransform() {
		return new Matrix3(transform);
	}

	/** The id of the frame matched with, or -1. */
	public int getFrameId() {
		return frameId;
	}

	public void setFrameId(int frameId) {
		this.frameId = frameId;
	}

	/** The number of matches the transform rests on. */
	public int getMatchCount() {
		return matchCount;
	}

	public void setMatchCount(int matchCount) {
		this.matchCount = matchCount;
	}

	/** Sets the blur level the image was matched at (0: not blurred). */
	public void setBlur(int blur) {
		this.blur = blur;
	}

	/**
	 * Whether the transform can be relied on: it was matched with a frame, on at least {@code minMatches} matches,
	 * at a blur level of at most {@code maxBlur} (-1: any level).
	 */
	public boolean isReliable(int minMatches, int maxBlur) {
		return frameId >= 0 && matchCount >= minMatches && (maxBlur < 0 || blur <= maxBlur);
	}

	/** The frame, its matches and the 16 values of the transform, row by row. */
	public String describe() {
		return "frame " + frameId + ", " + matchCount + " matches: " + AngleCalculator.describe(transform);
	}

	/** The mean of two transforms: the rotation half way from one to the other, the mean translation. */
	public static Matrix3 average(Matrix3 a, Matrix3 b) {
		Quat4d qa = new Quat4d();
		Quat4d qb = new Quat4d();
		a.get(qa);
		b.get(qb);
		qa.interpolate(qb, 0.5);
		Vector3d ta = new Vector3d();
		Vector3d tb = new Vector3d();
		a.get(ta);
		b.get(tb);
		ta.interpolate(tb, 0.5);
		Matrix3 mean = new Matrix3();
		mean.set(qa, ta, 1.0);
		return mean;
	}
}
