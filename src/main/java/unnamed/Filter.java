package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.geom.Point2D;

import org.jogamp.java3d.Transform3D;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

import Services.Direction3;
import Services.GeoPoint;
import Services.Point2;
import Services.Point32;
import Services.Position3;
import Services.Vector3;

/**
 * The state of one 3-D view that items are drawn in, as their looks read it: the name of the view (a plan, a
 * section, the perspective view...). A look may depend on the view it is drawn in
 * ({@link AppearanceStyle#buildStyleText}). The view has a camera (eye, target, projection and screen size) that
 * gives the rays and pixels of its points, and colours the handles of the items by their state.
 */
public class Filter {

	/** Half the vertical field of view of the perspective camera, in radians. */
	private static final double HALF_FIELD_OF_VIEW = Math.toRadians(22.5);
	/** How far the eye is from the target when the view starts. */
	private static final double START_DISTANCE = 10.0;

	private final String viewName;
	private Projection projection = Projection.PERSPECTIVE;
	private final Point32 eye = new Point32(0.0, -START_DISTANCE, 0.0);
	private final Point32 target = new Point32();
	private int width = 800;
	private int height = 600;
	private Display display;

	/** The state of the view named {@code viewName}. */
	public Filter(String viewName) {
		this.viewName = viewName;
	}

	/** The name of the view. */
	public String getViewName() {
		return viewName;
	}

	/** The id of the view, that the shapes drawn for it are keyed by: its name. */
	public String getViewId() {
		return viewName;
	}

	/** Whether this is the view named {@code name} (compared without case). */
	public boolean matches(String name) {
		return viewName != null && viewName.equalsIgnoreCase(name);
	}

	/** How the view maps space to the screen. */
	public Projection getProjection() {
		return projection;
	}

	/** Sets how the view maps space to the screen. */
	public void setProjection(Projection projection) {
		this.projection = projection;
	}

	/**
	 * Places the camera: it looks from {@code eye} at {@code target} (z is up), on a screen of {@code width} x
	 * {@code height} pixels. In the orthographic projection the screen covers as much of the plane through the
	 * target as the perspective camera does.
	 */
	public void setCamera(Point32 eye, Point32 target, int width, int height) {
		this.eye.set(eye);
		this.target.set(target);
		this.width = Math.max(1, width);
		this.height = Math.max(1, height);
	}

	/**
	 * Fills the camera's eye {@code position}, the point it looks at ({@code lookAt}), its unit {@code lineOfSight}
	 * and, when not null, its unit {@code up} vector.
	 */
	public void computeView(Vector3 position, Point32 lookAt, Vector3 lineOfSight, Vector3 up) {
		position.set(eye);
		lookAt.set(target);
		lineOfSight.set(forward());
		if (up != null) {
			up.set(axes()[1]);
		}
	}

	/** The eye of the camera, put in {@code result} when not null, else in a new position. */
	public Position3 getEyePosition(Position3 result) {
		if (result == null) {
			return new Position3(eye);
		}
		result.set(eye);
		return result;
	}

	/** The point under the screen pixel ({@code x}, {@code y}) on the plane through the target, across the line of sight. */
	public Position3 pointAt(int x, int y) {
		Vector3[] axes = axes();
		double half = eye.distance(target) * Math.tan(HALF_FIELD_OF_VIEW);
		double sx = (x - width / 2.0) / (height / 2.0) * half;
		double sy = (height / 2.0 - y) / (height / 2.0) * half;
		return new Position3(target.x + axes[0].x * sx + axes[1].x * sy, target.y + axes[0].y * sx + axes[1].y * sy,
				target.z + axes[0].z * sx + axes[1].z * sy);
	}

	/**
	 * The unit direction of the ray through the screen pixel ({@code x}, {@code y}): from the eye in the perspective
	 * projection, the line of sight in the orthographic one. Put in {@code result} when not null.
	 */
	public Direction3 directionAt(int x, int y, Direction3 result) {
		Vector3 d = projection == Projection.ORTHOGRAPHIC ? forward() : new Vector3(pointAt(x, y));
		if (projection != Projection.ORTHOGRAPHIC) {
			d.sub(eye);
		}
		if (result == null) {
			return new Direction3(d);
		}
		result.set(d);
		result.normalize();
		return result;
	}

	/** What shows the view, or null. */
	public Display getDisplay() {
		return display;
	}

	/** Sets what shows the view. */
	public void setDisplay(Display display) {
		this.display = display;
	}

	/**
	 * Turns the camera to {@code target} (in world coordinates), along {@code direction} (null: the line of sight
	 * as it is), from as far as {@code from}'s eye is from the target now with {@code keepDistance}, else from the
	 * distance the view starts with. With {@code refresh} the view of {@code converter}'s document is drawn again.
	 */
	public void navigate(ViewCamera from, Vector3 direction, Point32 target, CoordinateConverter converter,
			boolean keepDistance, boolean refresh) {
		Vector3 sight = direction != null ? new Vector3(direction) : forward();
		sight.normalize();
		Point32 oldEye = from != null ? from.getEye() : this.eye;
		sight.scale(keepDistance ? oldEye.distance(this.target) : START_DISTANCE);
		Point32 newEye = new Point32(target);
		newEye.sub(sight);
		setCamera(newEye, target, width, height);
		if (refresh && display != null)
			display.refresh(converter instanceof Document3 document ? document : null);
	}

	/** The placement of the camera: from its own frame (looking along -z, y up on the screen) to space. */
	public Transform3D getTransform() {
		Transform3D transform = new Transform3D();
		transform.lookAt(new Point3d(eye), new Point3d(target), new Vector3d(axes()[1]));
		transform.invert();
		return transform;
	}

	/** The size in space of a pixel on the plane through the target. */
	public double getScale() {
		return 2.0 * eye.distance(target) * Math.tan(HALF_FIELD_OF_VIEW) / height;
	}

	/** The unit line of sight, from the eye to the target. */
	private Vector3 forward() {
		Vector3 f = new Vector3(target);
		f.sub(eye);
		if (f.lengthSquared() > 0.0) {
			f.normalize();
		}
		return f;
	}

	/** The screen's right and up axes in space (z is up, unless the camera looks along z). */
	private Vector3[] axes() {
		Vector3 f = forward();
		Vector3 up = Math.abs(f.z) > 0.999 ? new Vector3(0.0, 1.0, 0.0) : new Vector3(0.0, 0.0, 1.0);
		Vector3 right = new Vector3();
		right.cross(f, up);
		right.normalize();
		Vector3 screenUp = new Vector3();
		screenUp.cross(right, f);
		return new Vector3[] { right, screenUp };
	}

	/** The component that shows the view: the session's main window, or null while none is shown. */
	public Component getView() {
		return App2.getInstance().getFrame();
	}

	/**
	 * The camera of the view as a {@link ViewCamera} (one camera serves all documents of the view): the eye, the line
	 * of sight and the screen set by {@link #setCamera(Point32, Point32, int, int)}, seen in perspective.
	 */
	public ViewCamera getCamera(Document3 document) {
		double horizontalFov = 2 * Math.atan(Math.tan(HALF_FIELD_OF_VIEW) * width / height);
		return new ViewCamera(eye, forward(), axes()[1], horizontalFov, width, height);
	}

	/** The eye of the camera, put into {@code out} when given. */
	public Point32 getEye(Point32 out) {
		Point32 result = out != null ? out : new Point32();
		result.set(eye);
		return result;
	}

	/** The unit direction of the ray through pixel (x, y) (see {@link #directionAt}), put into {@code out} when given. */
	public Vector3 getRay(int x, int y, Vector3 out) {
		Vector3 ray = out != null ? out : new Vector3();
		ray.set(directionAt(x, y, null));
		ray.normalize();
		return ray;
	}

	/** The pixel the world point is seen at, or null when it is behind the camera. */
	public Point2 project(GeoPoint p) {
		if (p == null) return null;
		Point2D q = getCamera(null).project(p.toPoint3d());
		return q != null ? new Point2(q.getX(), q.getY()) : null;
	}

	/**
	 * The camera's axes in the coordinates of {@code document}: the line of sight, the eye and the screen's z axis
	 * (toward the eye), put into the given objects.
	 */
	public void getCameraAxes(Vector3 direction, Point32 eye, Vector3 zAxis, Document3 document) {
		Point32 o0 = new Point32(), o1 = new Point32();
		Vector3 centre = new Vector3(), d1 = new Vector3();
		getCamera(document).computeRay(width / 2, height / 2, width / 2, height / 2, document, o0, o1, centre, d1);
		direction.set(centre);
		eye.set(o0);
		zAxis.set(centre);
		zAxis.negate();
	}

	/**
	 * The colour a part of an item in {@code role} is drawn in (see {@link Holder#resolveColor}): a handle of a
	 * selected item made lighter.
	 */
	public static Color resolveColor(ColorRole role, String key, Color base, Color override, Filter filter) {
		return Holder.resolveColor(role == ColorRole.SELECTED_VERTEX ? Kind2.SELECTED_VERTEX : null, key, base, override,
				null);
	}

	/** The colour of a handle in {@code state}: the item's colour, brighter when selected, darker when not. */
	public static Color handleColor(SelectionState state, String role, Color itemColor, Color fallback, Filter filter) {
		Color base = itemColor != null ? itemColor : fallback != null ? fallback : Color.GRAY;
		return state == SelectionState.UNSELECTED ? base.darker() : base.brighter();
	}

	/** Same as {@link #handleColor(SelectionState, String, Color, Color, Filter)}. */
	public static Color colorFor(SelectionState state, String role, Color itemColor, Color fallback, Filter filter) {
		return handleColor(state, role, itemColor, fallback, filter);
	}
}
