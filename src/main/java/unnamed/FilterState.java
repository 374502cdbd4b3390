package unnamed;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.LineArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point3f;

import Services.Point32;

/**
 * The state of the item editing in the 3-D views: what the pointer does ({@link Kind}), whether a tool is active or
 * a drag is going on, how handles are shown, the values a drag keeps from its start, and the colour channels the
 * views filter. One state serves the views of the running program ({@link #current()}); searches make states of
 * their own.
 */
public class FilterState {

	private static final FilterState CURRENT = new FilterState();

	/** What the pointer does. */
	public Kind kind = Kind.DEFAULT;
	/** Whether a tool is active (it draws its own overlay rather than the items' icons). */
	public boolean active;
	/** Whether a drag is going on. */
	public boolean dragging;
	/** Whether the handles of items are hidden. */
	public boolean hidden;
	/** Whether the radius handles of items are hidden. */
	public boolean handlesHidden;
	/** Whether only the handle being dragged is drawn over the item (the others are left out). */
	public boolean onionSkinning;

	private final PropertyMap parameters = new PropertyMap();
	private boolean open;
	private boolean red;
	private boolean green;
	private boolean blue;
	private final List<ConstraintListener> constraintListeners = new CopyOnWriteArrayList<>();
	private boolean watching;
	private boolean refreshConnectors;

	/** The keys held with the pointer. */
	public static final class Modifiers {
		/** Whether the shift key is held. */
		public final boolean shiftDown;
		/** Whether the corner handles of an item are dragged one by one: the shift key is held. */
		public final boolean handlesEnabled;

		Modifiers(boolean shiftDown) {
			this.shiftDown = shiftDown;
			this.handlesEnabled = shiftDown;
		}
	}

	/** The state of the running program's views. */
	public static FilterState current() {
		return CURRENT;
	}

	/** Same as {@link #current()}. */
	public static FilterState get() {
		return current();
	}

	/** Same as {@link #current()}. */
	public static FilterState getCurrent() {
		return current();
	}

	/** Same as {@link #current()}. */
	public static FilterState getInstance() {
		return current();
	}

	/** What the pointer does in the running program's views. */
	public static Kind currentKind() {
		return CURRENT.kind;
	}

	/** Whether nothing is going on: no tool is active and no drag. */
	public boolean isIdle() {
		return !active && !dragging;
	}

	/** The values a drag keeps from its start (the dragged item's measures), by key. */
	public PropertyMap getParameters() {
		return parameters;
	}

	/** The keys held with the pointer event being handled, or null outside an input event. */
	public Modifiers getModifiers() {
		AWTEvent event = EventQueue.getCurrentEvent();
		return event instanceof InputEvent ? new Modifiers(((InputEvent) event).isShiftDown()) : null;
	}

	/** Same as {@link #getModifiers()}. */
	public Modifiers getOptions() {
		return getModifiers();
	}

	/** The point a drag started at (the parameter "position" a drag keeps), or null outside a drag. */
	public Point32 getPosition() {
		return parameters.getValue("position", Point32.class);
	}

	/** Same as {@link #getParameters()}. */
	public PropertyMap getSettings() {
		return getParameters();
	}

	/** Same as {@link #getParameters()}. */
	public PropertyMap getProperties() {
		return getParameters();
	}

	/** Same as {@link #getParameters()}. */
	public PropertyMap getStore() {
		return getParameters();
	}

	/** The document the views edit: the running program's. */
	public Document3 getDocument() {
		return App.getDocument();
	}

	/** Whether a search with this state is still open (goes on). */
	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	/** Whether the colour channels can't be switched: while a tool is active or a drag goes on. */
	public boolean isDisabled() {
		return !isIdle();
	}

	/** Whether the views show the red channel. */
	public boolean isRed() {
		return red;
	}

	public void setRed(boolean red) {
		this.red = red;
	}

	/** Whether the views show the green channel. */
	public boolean isGreen() {
		return green;
	}

	public void setGreen(boolean green) {
		this.green = green;
	}

	/** Whether the views show the blue channel. */
	public boolean isBlue() {
		return blue;
	}

	public void setBlue(boolean blue) {
		this.blue = blue;
	}

	/**
	 * Adds to {@code group} the guide of a drag: the line from start (sx, sy, sz) to end (ex, ey, ez), named
	 * {@code id}, and, as asked, the normals at its start (snx, sny, snz) and end (enx, eny, enz) as lines a quarter
	 * as long, named {@code normalId}; all in {@code color}, with {@code appearance} (a plain one when null). The
	 * guide line carries {@code label} as its user data.
	 */
	public static void addGuide(BranchGroup group, float sx, float sy, float sz, float ex, float ey, float ez, float snx, float sny,
			float snz, float enx, float eny, float enz, Color color, String id, String normalId, Appearance appearance,
			boolean startNormal, boolean endNormal, String label) {
		Color3f c = new Color3f((color != null ? color : Color.ORANGE).getRGBColorComponents(null));
		Point3f start = new Point3f(sx, sy, sz);
		Point3f end = new Point3f(ex, ey, ez);
		Shape3D guide = line(start, end, c, appearance);
		guide.setName(id);
		guide.setUserData(label);
		group.addChild(guide);
		float length = 0.25F * start.distance(end);
		if (startNormal) {
			Shape3D normal = line(start, new Point3f(sx + length * snx, sy + length * sny, sz + length * snz), c, appearance);
			normal.setName(normalId);
			group.addChild(normal);
		}
		if (endNormal) {
			Shape3D normal = line(end, new Point3f(ex + length * enx, ey + length * eny, ez + length * enz), c, appearance);
			normal.setName(normalId);
			group.addChild(normal);
		}
	}

	private static Shape3D line(Point3f a, Point3f b, Color3f color, Appearance appearance) {
		LineArray line = new LineArray(2, GeometryArray.COORDINATES | GeometryArray.COLOR_3);
		line.setCoordinate(0, a);
		line.setCoordinate(1, b);
		line.setColor(0, color);
		line.setColor(1, color);
		return new Shape3D(line, appearance != null ? appearance : new Appearance());
	}

	/** Adds a listener for the constraints of the item being edited. */
	public void addListener(ConstraintListener listener) {
		constraintListeners.add(listener);
	}

	public void removeListener(ConstraintListener listener) {
		constraintListeners.remove(listener);
	}

	/** The listeners for the constraints of the item being edited. */
	public List<ConstraintListener> getConstraintListeners() {
		return constraintListeners;
	}

	/** Sets whether the tool watches the pointer while constraints are edited. */
	public void setWatching(boolean watching) {
		this.watching = watching;
	}

	/** Sets whether the connectors are redrawn on the next refresh. */
	public void setRefreshConnectors(boolean refreshConnectors) {
		this.refreshConnectors = refreshConnectors;
	}

	/** How sample points are pinned while constraints are edited: 0, they are not pinned. */
	public int getPinMode() {
		return 0;
	}
}
