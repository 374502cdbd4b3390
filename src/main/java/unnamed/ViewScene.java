package unnamed;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.PointArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Switch;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

import Services.Matrix3;
import Services.Point32;

/**
 * The scene of a 3-D view and its camera. The scene graph holds a branch for each node of the results shown, under
 * a switch that shows the highlighted branches, under the transform of the highlighted result. The camera has an
 * eye, a heading and a pitch (z is up), a projection, and the stations it can jump to.
 */
public class ViewScene {

	private final Map<NodeProperties, NodeHolder> nodes = new IdentityHashMap<>();
	private final Map<Object, float[]> branchPoints = new IdentityHashMap<>();
	private final TransformGroup root = new TransformGroup();
	private final Switch branches = new Switch(Switch.CHILD_MASK);
	private final List<FileEntry2> stations = new ArrayList<>();
	private final Point3d eye = new Point3d();
	private final Point3d target = new Point3d();
	private final Point3d homeEye = new Point3d();
	private final Point3d homeTarget = new Point3d();
	private double heading;
	private double pitch;
	private double homeHeading;
	private double homePitch;
	private double step = 1;
	private int station = -1;
	private Projection projection = Projection.PERSPECTIVE;
	private ControlMode controlMode;
	private boolean stationsShown = true;
	private boolean pointCloudShown = true;

	public ViewScene() {
		root.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		branches.setCapability(Switch.ALLOW_SWITCH_WRITE);
		branches.setCapability(Switch.ALLOW_CHILDREN_EXTEND);
		root.addChild(branches);
	}

	/**
	 * Adds a shown branch for each node of {@code result}'s book that the scene does not hold yet; the root's branch
	 * holds the result's points.
	 */
	public void show(PointNodeItem result) {
		result.getBook().forEachNode(node -> {
			if (nodes.containsKey(node))
				return;
			BranchGroup group = new BranchGroup();
			if (node == result.getBook().getRootProperties() && result.getPoints().length > 0) {
				float[] points = result.getPoints();
				PointArray array = new PointArray(points.length / 3, PointArray.COORDINATES);
				array.setCoordinates(0, points);
				group.addChild(new Shape3D(array));
				branchPoints.put(group, points);
			}
			branches.addChild(group);
			BitSet mask = branches.getChildMask();
			mask.set(branches.numChildren() - 1);
			branches.setChildMask(mask);
			nodes.put(node, new NodeHolder(group));
		});
	}

	/** The holder of {@code node}, or null when the scene does not show it. */
	public NodeHolder getHolder(NodeProperties node) {
		return nodes.get(node);
	}

	/** The highlighting of the scene (the scene itself). */
	public ViewScene getVisibility() {
		return this;
	}

	/** Shows the {@code highlighted} branches only, moved by {@code transform} (none: as they are). */
	public void highlight(Collection<BranchGroup> highlighted, Matrix3 transform) {
		BitSet mask = new BitSet();
		for (int i = 0; i < branches.numChildren(); i++)
			mask.set(i, highlighted.contains(branches.getChild(i)));
		branches.setChildMask(mask);
		Transform3D t = new Transform3D();
		if (transform != null)
			t.set(transform);
		root.setTransform(t);
	}

	/** Hands the points of the shown branches, moved by the highlight transform, to {@code action}. */
	public void forEachShownPoint(Consumer<Point3d> action) {
		Transform3D t = new Transform3D();
		root.getTransform(t);
		for (int i = 0; i < branches.numChildren(); i++) {
			float[] points = branchPoints.get(branches.getChild(i));
			if (points == null || !branches.getChildMask().get(i))
				continue;
			for (int j = 0; j < points.length; j += 3) {
				Point3d p = new Point3d(points[j], points[j + 1], points[j + 2]);
				t.transform(p);
				action.accept(p);
			}
		}
	}

	/**
	 * Where {@code p} is seen in a view of {@code width} by {@code height} pixels, or null when it is behind the
	 * eye. The perspective view spans 60 degrees across; the orthographic one spans what the perspective one shows
	 * at the point looked at.
	 */
	public Point2D.Double toScreen(Point3d p, int width, int height) {
		Vector3d forward = forward();
		Vector3d right = right();
		Vector3d up = new Vector3d();
		up.cross(right, forward);
		Vector3d d = new Vector3d();
		d.sub(p, eye);
		double depth = d.dot(forward);
		if (depth <= 0)
			return null;
		double scale = width / (2 * Math.tan(Math.toRadians(30)));
		double divisor = projection == Projection.PERSPECTIVE ? depth : Math.max(eye.distance(target), 1e-9);
		return new Point2D.Double(width / 2.0 + scale * d.dot(right) / divisor,
				height / 2.0 - scale * d.dot(up) / divisor);
	}

	/**
	 * Points the camera at the middle of {@code range} moved by {@code transform}, from far enough to see all of
	 * it; this becomes the camera's start ({@link #reset()}).
	 *
	 * @param keepDirection whether the camera keeps its heading and pitch (else it looks level along y)
	 */
	public void focusOn(Geometry2 range, Matrix3 transform, boolean keepDirection) {
		Point3d center = new Point3d(range.getCenter(0), range.getCenter(1), range.getCenter(2));
		if (transform != null)
			transform.transform(center);
		if (!keepDirection) {
			heading = 0;
			pitch = 0;
		}
		target.set(center);
		step = Math.max(range.getDiagonal(), 1) / 20;
		placeEye(Math.max(range.getDiagonal(), 1) * 1.5);
		homeEye.set(eye);
		homeTarget.set(target);
		homeHeading = heading;
		homePitch = pitch;
	}

	/**
	 * Points the camera at the geometry of {@code element} moved by {@code transform} (see {@link #focusOn}), unless
	 * {@code mode} is {@link CameraMode#NOP} or the element has no geometry.
	 */
	public void lookAt(Project element, Matrix3 transform, boolean keepDirection, CameraMode mode) {
		GeometryData box = element.getGeometry();
		if (mode == CameraMode.NOP || GeometryData.isEmpty(box))
			return;
		Geometry2 range = new Geometry2();
		range.extend(box.getMin().x, box.getMin().y, box.getMin().z);
		range.extend(box.getMax().x, box.getMax().y, box.getMax().z);
		focusOn(range, transform, keepDirection);
	}

	/** The scene keeps its camera (the eye and what it looks at) itself. */
	public ViewScene getCamera() {
		return this;
	}

	/**
	 * Points the camera at {@code center}, given in the local coordinates of {@code project} (null: world
	 * coordinates), from {@code distance} (negative: from as far as it is now).
	 */
	public void focus(Point32 center, ActiveProjectInfo project, double distance) {
		Point3d p = project != null ? project.convert(center, true) : new Point3d(center);
		double d = distance >= 0 ? distance : eye.distance(target);
		target.set(p);
		placeEye(d);
	}

	private void placeEye(double distance) {
		Vector3d forward = forward();
		forward.scale(-distance);
		eye.add(target, forward);
	}

	private Vector3d forward() {
		double h = Math.toRadians(heading);
		double p = Math.toRadians(pitch);
		return new Vector3d(Math.sin(h) * Math.cos(p), Math.cos(h) * Math.cos(p), Math.sin(p));
	}

	private Vector3d right() {
		double h = Math.toRadians(heading);
		return new Vector3d(Math.cos(h), -Math.sin(h), 0);
	}

	/** The unit vector of {@code axis} (0 for x, 1 for y, 2 for z) as the camera sees it: right and up. */
	public Point2D.Double axisOnScreen(int axis) {
		Vector3d unit = new Vector3d(axis == 0 ? 1 : 0, axis == 1 ? 1 : 0, axis == 2 ? 1 : 0);
		Vector3d right = right();
		Vector3d up = new Vector3d();
		up.cross(right, forward());
		return new Point2D.Double(unit.dot(right), unit.dot(up));
	}

	/** Turns the camera to {@code direction}. */
	public void turn(Direction direction) {
		heading = (heading + direction.getTurn()) % 360;
		pitch = direction.getPitch();
	}

	/** Moves the eye by steps to the right, up and along the line of sight. */
	public void move(double right, double up, double forward) {
		Vector3d along = forward();
		Vector3d side = right();
		eye.x += step * (right * side.x + forward * along.x);
		eye.y += step * (right * side.y + forward * along.y);
		eye.z += step * (up + forward * along.z);
	}

	/** Turns the camera by the degrees given about the point it looks at, in {@link ControlMode#ESON}. */
	public void drag(double degreesRight, double degreesUp) {
		if (controlMode != ControlMode.ESON)
			return;
		heading = (heading + degreesRight) % 360;
		pitch = Math.max(-89, Math.min(89, pitch + degreesUp));
		placeEye(eye.distance(target));
	}

	/** Sets the camera back to its start. */
	public void reset() {
		eye.set(homeEye);
		target.set(homeTarget);
		heading = homeHeading;
		pitch = homePitch;
	}

	public Point3d getEye() {
		return new Point3d(eye);
	}

	/** Where the eye is: copied into {@code out}, or into a new point when it is null. */
	public Point32 getPosition(Point32 out) {
		Point32 position = out != null ? out : new Point32();
		position.set(eye.x, eye.y, eye.z);
		return position;
	}

	/** Puts the eye at the height {@code z}. */
	public void setEyeHeight(double z) {
		eye.z = z;
	}

	public void setControlMode(ControlMode controlMode) {
		this.controlMode = controlMode;
	}

	public Projection getProjection() {
		return projection;
	}

	public void setProjection(Projection projection) {
		this.projection = projection;
	}

	/** Sets the stations the camera can jump to; it stands at none of them. */
	public void setStations(List<FileEntry2> entries) {
		stations.clear();
		stations.addAll(entries);
		station = -1;
	}

	/** Puts the eye at the station {@code delta} after the current one (around the end of the list). */
	public void stepStation(int delta) {
		if (stations.isEmpty())
			return;
		station = Math.floorMod(station + delta, stations.size());
		eye.set(stations.get(station).getPosition());
	}

	/** The stations. */
	public List<FileEntry2> getStations() {
		return stations;
	}

	/** The station the eye stands at, or null. */
	public FileEntry2 getStation() {
		return station >= 0 ? stations.get(station) : null;
	}

	public boolean areStationsShown() {
		return stationsShown;
	}

	public void setStationsShown(boolean stationsShown) {
		this.stationsShown = stationsShown;
	}

	public boolean isPointCloudShown() {
		return pointCloudShown;
	}

	public void setPointCloudShown(boolean pointCloudShown) {
		this.pointCloudShown = pointCloudShown;
	}
}
