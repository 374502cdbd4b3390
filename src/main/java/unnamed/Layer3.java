package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Vector3d;

import Services.Matrix3;

import e.F;

/**
 * A named layer of a project: the motion path of its parts as a list of key points ({@link Point2}). Each key point
 * is reached {@link Point2#getDuration()} milliseconds after the one before it, at its offset, turned by its angle
 * (degrees) about its axis ("x", "y" or "z"); between two key points the offset and the angle go linearly.
 */
public class Layer3 {

	private static int layerCount;

	private String name;
	private final List<Point2> points = new ArrayList<>();
	private final Map<Integer, Matrix3> keyTransforms = new HashMap<>();
	private final int index = layerCount++;

	public Layer3(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The key points, in their order. */
	public List<Point2> getPoints() {
		return points;
	}

	/** Adds a key point and returns it. */
	public Point2 addPoint(int index, F offset, float angle, String axis, long duration, String label) {
		Point2 point = new Point2(index, offset, angle, axis, duration, label);
		points.add(point);
		return point;
	}

	/** The number of the layer, in the order the layers were made. */
	public int getIndex() {
		return index;
	}

	/** Same as {@link #getPoints()}. */
	public List<Point2> getFrames() {
		return points;
	}

	/** The time the path takes: the durations of its key points added up, in milliseconds. */
	public long getLength() {
		long length = 0L;
		for (Point2 point : points)
			length += point.getDuration();
		return length;
	}

	/** The axes the key points turn about, each once, in their order. */
	public String getExternalFilter() {
		StringBuilder axes = new StringBuilder();
		for (Point2 point : points)
			if (point.getAxis() != null && axes.indexOf(point.getAxis()) < 0)
				axes.append(point.getAxis());
		return axes.toString();
	}

	/** The time the path takes, in seconds. */
	public double getInternalFilter() {
		return getLength() / 1000.0;
	}

	/** The angle of the last key point, in degrees: how far the path turns in the end (0 without key points). */
	public double getPivot() {
		return points.isEmpty() ? 0.0 : points.get(points.size() - 1).getAngle();
	}

	/** Forgets the transforms of the key points worked out so far. */
	public void clearCache() {
		keyTransforms.clear();
	}

	/**
	 * The transform on the way to key point {@code index}, {@code fraction} (0 to 1) of the way from the key point
	 * before it (from no offset and no turn for the first).
	 */
	public Matrix3 frameTransform(int index, float fraction) {
		Point2 to = points.get(index);
		F from = index > 0 ? points.get(index - 1).getPosition() : new F();
		float fromAngle = index > 0 && to.getAxis() != null && to.getAxis().equals(points.get(index - 1).getAxis()) ? points.get(index - 1).getAngle() : 0F;
		Vector3d axis = new Vector3d("x".equalsIgnoreCase(to.getAxis()) ? 1 : 0, "y".equalsIgnoreCase(to.getAxis()) ? 1 : 0,
				"z".equalsIgnoreCase(to.getAxis()) ? 1 : 0);
		Matrix3 transform = AngleCalculator.identityMatrix3();
		if (axis.lengthSquared() > 0)
			transform.setRotation(new AxisAngle4d(axis, Math.toRadians(fromAngle + (to.getAngle() - fromAngle) * fraction)));
		Vector3d offset = new Vector3d(from);
		offset.interpolate(to.getPosition(), fraction);
		transform.setTranslation(offset);
		return transform;
	}

	/** The transform at the last key point; the identity without key points. */
	public Matrix3 getLastTransform() {
		return points.isEmpty() ? AngleCalculator.identityMatrix3() : keyTransform(points.size() - 1);
	}

	/**
	 * The transform at {@code time}, for a path started at {@code start} (both in milliseconds); the first
	 * element of {@code changed} tells whether a key point was passed that had not been reached before.
	 */
	public Matrix3 interpolate(long start, long time, boolean[] changed) {
		long elapsed = time - start;
		long before = 0L;
		for (int i = 0; i < points.size(); i++) {
			long duration = points.get(i).getDuration();
			if (elapsed < before + duration) {
				changed[0] = !keyTransforms.containsKey(i);
				keyTransform(i);
				return frameTransform(i, elapsed <= before ? 0F : (float) (elapsed - before) / duration);
			}
			before += duration;
		}
		return getLastTransform();
	}

	private Matrix3 keyTransform(int index) {
		return keyTransforms.computeIfAbsent(index, i -> frameTransform(i, 1F));
	}

	/** Writes the name and the key points: number, offset, angle, axis, duration and label of each. */
	public void write(DataOutputStream out, String format, boolean full, Path folder) throws IOException {
		out.writeUTF(name);
		out.writeInt(points.size());
		for (Point2 point : points) {
			out.writeInt(point.getIndex());
			out.writeDouble(point.getPosition().x);
			out.writeDouble(point.getPosition().y);
			out.writeDouble(point.getPosition().z);
			out.writeFloat(point.getAngle());
			out.writeUTF(point.getAxis());
			out.writeLong(point.getDuration());
			out.writeUTF(point.getLabel() == null ? "" : point.getLabel());
		}
	}

	/** Ends an edit: the key points are put in the order of their numbers. */
	public void commit() {
		points.sort(Comparator.comparingInt(Point2::getIndex));
	}
}
