package unnamed;

import Services.Point3;
import Services.Point32;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The constraints of an item being edited in place: they follow its centre and radius, and tell their listeners
 * when the radius moved by more than the tolerance (with the cuboid around the item, which a linked solid is
 * rebuilt from). A rotation (in turns) is kept per edited item.
 */
public class ItemConstraints {
	/** Whether constraint updates are traced on the {@link DebugConsole}. */
	public static boolean debug = false;

	private final List<ConstraintListener> listeners = new ArrayList<>();
	private final Map<Object, Double> rotations = new HashMap<>();
	private Map<SampleSet, SampleSet> pinned;
	private Point32 center;
	private double radius = Double.NaN;
	private boolean active;

	/** The tolerance for a radius: a thousandth of it, at least a micrometre. */
	public static double tolerance(double radius) {
		return Math.max(1e-6, Math.abs(radius) / 1000);
	}

	public void addListener(ConstraintListener listener) {
		listeners.add(listener);
		listener.setConstraints(this);
	}

	/** Whether the constraints follow an item (between its first update and {@link #release()}). */
	public boolean isActive() {
		return active;
	}

	/** The rotation of the edited item, in turns (0 when none was set). */
	public double getRotation(Object target) {
		Double r = rotations.get(target);
		return r != null ? r : 0;
	}

	/** Turns the edited item by {@code turns}, kept in [0, 1). */
	public void rotate(Object target, double turns) {
		double r = getRotation(target) + turns;
		rotations.put(target, r - Math.floor(r));
	}

	/**
	 * Follows the item: a centre and radius. When the radius moved by more than {@code tolerance} (or
	 * {@code forceInterpolate}), the listeners get the new radius and, when the centre moved by more than
	 * {@code constraintTolerance} too, the cuboid around the sphere. With a pin mode other than 0 the pinned
	 * sample sets are kept for {@link SampleSet#release(Map)}.
	 */
	public void update(Point32 center, double radius, double tolerance, double constraintTolerance, Document3 doc, FormatSpec format,
			int pinMode, Map<SampleSet, SampleSet> pinned, boolean forceInterpolate) {
		active = true;
		if (pinMode != 0) this.pinned = pinned;
		boolean radiusMoved = Double.isNaN(this.radius) || Math.abs(radius - this.radius) > tolerance || forceInterpolate;
		boolean centerMoved = this.center == null || this.center.distance(center) > constraintTolerance;
		this.center = new Point32(center);
		this.radius = radius;
		if (debug) DebugConsole.INSTANCE.print("constraints: r=" + radius + " c=" + center);
		if (!radiusMoved && !centerMoved) return;
		Cuboid box = null;
		if (centerMoved || radiusMoved) {
			Frame3 frame = new Frame3();
			frame.setOrigin(new Point3(center));
			box = new Cuboid();
			box.setBounds(frame.toMatrix(), -radius, -radius, -radius, radius, radius, radius);
		}
		for (ConstraintListener l : new ArrayList<>(listeners)) {
			if (radiusMoved) l.radiusChanged(radius);
			if (box != null) l.cuboidChanged(box);
		}
	}

	/** Stops following: the listeners are dropped and the pinned sets released. */
	public void release() {
		listeners.clear();
		if (pinned != null) SampleSet.release(pinned);
		pinned = null;
		active = false;
	}
}
