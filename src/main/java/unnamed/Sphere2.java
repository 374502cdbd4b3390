/*
 * Models a sphere item in a 3D document that is built in two clicks: the first click places the
 * center, and the second sets the radius from where the pointer ray passes the center. After that,
 * drags and corner handles resize it. The sphere reports surface area and volume as properties,
 * turns a volume typed in by the user back into a radius, saves and loads itself as key/value
 * strings, and answers containment, distance, ray, bounds and picking queries. The step counter
 * gates which input handlers act. In one mode, startEditing attaches constraint listeners that
 * call refreshAppearance and rebuildSolid, and releaseConstraints later detaches them. When a
 * column is linked, createItem hands that column to the document and removes the sphere.
 */
package unnamed;

import unnamed.ClConstants;
import pathing.ItemSource;

import Services.GeoPoint;
import Services.Matrix3;
import Services.Matrix4;
import Services.Node3;
import Services.Point2;
import Services.Point3;
import Services.Point32;
import Services.Point33;
import Services.Vector3;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.vecmath.Tuple3f;

/**
 * <p>A sphere, created by placing its center and then setting its radius.</p>
 */
public class Sphere2 extends RadialItem
{
	public static final int TYPE_CODE = 3408;

	private static final int FIRST_MODE = 2;

	private static final int DEFAULT_SIZE = 32;

	/**
	 * Returned by both getOutlineFlags and getSelectedOutlineFlags, so selecting the sphere does
	 * not change its outline flags.
	 */
	private static final int OUTLINE_FLAGS = 2112;

	/**
	 * Returned by both getSolidFlags and getSelectedSolidFlags, so selection does not change the
	 * solid flags either.
	 */
	private static final int SOLID_FLAGS = 2048;

	/**
	 * This and the other string constants below are final but assigned only at the end of the
	 * static block, because their values come from the decoded table rather than from literals.
	 */
	private static final String TITLE_KEY;

	private static final String STATE_IDLE;

	private static final String ORIGIN_KEY;

	@Deprecated
	public static final String KEY_ONE;

	@Deprecated
	public static final String KEY_TWO;

	@Deprecated
	public static final String KEY_THREE;

	@Deprecated
	public static final String KEY_FOUR;

	@Deprecated
	public static final String KEY_FIVE;

	@Deprecated
	public static final String KEY_SIX;

    /**
     * Pinned points handed to constraints.update on every startEditing call and released by
     * releaseConstraints.
     */
    Map<SampleSet, SampleSet> pinnedPoints = new HashMap<>();

	/**
	 * Mode compared against STATE_IDLE to decide whether constraint editing starts, whether the
	 * hint line shows, whether the item is editable and how the selection is painted; set from
	 * setParameters.
	 */
	private String mode;

	/** constraint support */
	protected ItemConstraints constraints;
	/**
	 * Created together with constraints on the first startEditing call, registered with both
	 * FilterState and the constraints, and cleared in releaseConstraints.
	 */
	private ConstraintListener constraintListener;
	/**
	 * Registered with the default Toolkit, which sends it every mouse, motion and wheel event in
	 * the application until releaseConstraints removes it.
	 */
	protected AWTEventListener awtListener;

	/** number of creation clicks handled so far */
	private int step = 0;
	/**
	 * Table that every string constant and message in this class reads by index; it is filled
	 * once, in the static block below.
	 */
	private static final String[] strings;

    // decodes the string table
    static {
        // 57 slots; every strings[...] index used in this class must stay below 57.
        String[] temp = new String[57];
        int tempIdx = 0;
        String data = "";
        int length = data.length();
        int key = 6;
        int counter = -1;
        int xorKey = 75;
        boolean secondPart = false;

        // Each pass takes a chunk of key characters and XORs every character with xorKey combined
        // with one of seven masks, chosen by position. The character after the chunk gives the
        // next chunk's length. When the first data runs out, a second pass runs over new data with
        // new keys, and the loop ends after that.
        while (true) {
            counter++;
            char[] chars = data.substring(counter, counter + key).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 125;
                        break;
                    case 1:
                        mask = 84;
                        break;
                    case 2:
                        mask = 119;
                        break;
                    case 3:
                        mask = 96;
                        break;
                    case 4:
                        mask = 65;
                        break;
                    case 5:
                        mask = 122;
                        break;
                    default:
                        mask = 18;
                        break;
                }
                // XOR with the same combined value is its own inverse, so applying it again would
                // restore the input character.
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            temp[tempIdx++] = new String(chars).intern();

            // Advancing by key puts counter on the length character that follows the chunk; the
            // counter++ at the top of the next pass then skips over it.
            if ((counter += key) < length) {
                key = data.charAt(counter);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            data = "";
            length = data.length();
            key = 16;
            counter = -1;
            xorKey = 16;
        }

        strings = temp;

        // Named constants are taken from the finished table; ORIGIN_KEY is the link key used for
        // the solid built from the constraints.
        TITLE_KEY = strings[36];
        STATE_IDLE = strings[44];
        KEY_FOUR = strings[3];
        ORIGIN_KEY = strings[29];
        KEY_SIX = strings[19];
        KEY_ONE = strings[0];
        KEY_TWO = strings[26];
        KEY_THREE = strings[1];
        KEY_FIVE = strings[51];
    }

	@Override
    public int getTypeCode()
	{
		return TYPE_CODE;
	}

	@Override
    public Stream<Item> propertyKeys()
	{
	    // Sphere keys follow the inherited radial keys in the stream.
	    return Stream.concat(super.propertyKeys(), Stream.of(SphereProperty.values()));
	}

	@Override
    public Map<Item, String> propertyLabels()
	{
		Map<Item, String> props = super.propertyLabels();

		// Overrides the inherited label for the radial area as well as adding labels for the
		// sphere's own area and volume.
		props.put(RadialProperty.AREA, Messages.format(strings[2], new Object[0]));
		props.put(SphereProperty.AREA, Messages.format(strings[34], new Object[0]));
		props.put(SphereProperty.VOLUME, Messages.format(strings[55], new Object[0]));

		return props;
	}

	@Override
    public Map<Item, String> propertyHints()
	{
		Map<Item, String> hints = super.propertyHints();

		addHints(hints, new Item[]{RadialProperty.AREA, SphereProperty.VOLUME});
		addHint(SphereProperty.VOLUME, hints);

		return hints;
	}

	/** called by the constraints when the radius changes */
	private void refreshAppearance(double radius)
	{
		// Invalidates and fires an appearance change so views repaint after the constraints alter
		// the radius.
		invalidate();
		notifyChange(EventType.APPEARANCE_MODIFIED, true);
	}

	/** called by the constraints with the cuboid the linked solid is rebuilt from */
	private void rebuildSolid(Cuboid cuboid)
	{
		// A missing or invalid cuboid leaves the linked solid untouched.
		if (cuboid == null || !cuboid.isValid()) return;

		Frame3 frame = cuboid.getFrame();
		double width = cuboid.getWidth(false);
		double height = cuboid.getHeight(false);
		double depth = cuboid.getDepth(false);
		if (ItemConstraints.debug)
		{
			DebugConsole.INSTANCE.print(strings[16] + width + strings[8] + height + strings[12] + depth);
		}

		// The new frame keeps the cuboid's origin and direction but with its up vector negated.
		Frame3 flipped = new Frame3();
		flipped.setOrigin((Tuple3f) frame.getOrigin());
		Point3 direction = frame.getDirection();
		Point3 up = frame.getUp();
		up.negate();
		flipped.setAxes(direction, up, false, false);

		Column3 column;
		// A column already linked under ORIGIN_KEY is reused. Otherwise a new cuboid is created
		// with the measured sizes and this sphere's material, fill, stroke and line style, then
		// linked under ORIGIN_KEY, the key that createBranchGroup, paintSelection and createItem
		// read.
		if (getLinked(strings[52]) instanceof Column3)
		{
			column = (Column3) getLinked(ORIGIN_KEY);
		}
		else
		{
			column = Cuboid.create(flipped, getDocument(), width, height, depth, "", getMaterial(), false, false,
					getFill(), getStroke(), getLineStyle());
			column.finishCreation();
			setLinked(ORIGIN_KEY, column, false);
		}

		if (column instanceof Cuboid solid)
		{
			// Bounds are centered on the frame with half of each size on either side; a width of 4
			// gives x from -2 to 2.
			solid.setBounds(flipped.toMatrix(), -0.5 * width, -0.5 * height, -0.5 * depth, 0.5 * width, 0.5 * height, 0.5 * depth);
		}
		else
		{
			Log.logger.debug(strings[20]);
		}

		// The column is updated before it is invalidated, and the structure change fires last,
		// after the solid is in its new state.
		column.update();
		column.invalidate();
		notifyChange(EventType.STRUCTURE_MODIFIED, true);
	}

	@Override
    public int getStep()
	{
		return step;
	}

	public Sphere2()
	{
		super();
	}

	/**
	 * <p>Create a new Sphere attached to a document.</p>
	 * @param p the object's parent
	 * @param doc the document
	 */
	public Sphere2(AppContext2 p, Document3 doc)
	{
		super(p, doc);
	}

	@Override
    public boolean isValid()
	{
		// Needs both the inherited valid flag and a nonzero radius. Most queries below return 0,
		// -1, null, Double.MAX_VALUE or EXCLUDED when this is false.
		return valid && radius != 0;
	}

	@Override
    public void update()
	{
		// The transform is recomputed first, and both boxes are replaced with empty ones so
		// extents from an earlier call never carry over.
		setTransform(computeTransform());

		// update bounding box
		innerBox = new BoundingBox();
		outerBox = new BoundingBox();

		// A zero radius is replaced by the minimum length before the validity test, so radius
		// alone does not leave the item invalid unless Defaults.minLength is itself zero.
		if (radius == 0)
		{
			radius = (float) Defaults.minLength;
		}

		// Provisional bound radius with a 10% margin, kept even when the item turns out invalid
		// below.
		boundRadius = 1.1f * getScale() * radius;

		if (!isValid())
		{
			return;
		}

		// Local box is the cube of half-size radius around the local origin; radius 1 gives -1..1
		// on every axis.
		innerBox.extend(-radius, -radius, -radius);
		innerBox.extend(radius, radius, radius);

		Point33 p = getPosition();
		double px = p.x;
		double py = p.y;
		double pz = p.z;

		// update the world box
		double r = getRadius(false);
		outerBox.extend(px-r, py-r, pz-r);
		outerBox.extend(px+r, py+r, pz+r);

		if (outerBox.isDefined())
		{
			// All three inner-box sizes equal 2 × radius here, so this gives 1.1 × scale × 2 ×
			// radius; radius 1 at scale 1 gives 2.2.
			boundRadius = (1.1f * getScale() *
						(float) Math.min(innerBox.getSizeX(),
							Math.max(innerBox.getSizeY(), innerBox.getSizeZ())));
		}

		rebuildMesh();
	}

	/**
	 * <p>Instantiate parameters from the given key/value String.</p>
	 *
	 * @param Parameters the parameter string
	 * @return true if all keys in <code>Parameters</code> were known
	 */
	@Deprecated
	@Override
    public boolean setParameters(String Parameters)
	{
        // A null or empty string changes nothing and counts as fully known.
        if (Parameters == null || "".equals(Parameters)) return true;

		boolean valid = true;

		PropertyMap params = ParameterUtils.parse(Parameters);
		if (params != null)
		{
            for (Map.Entry<String, String> entry : params.toMap().entrySet())
            {
                // Keys are lowercased before they are compared with the table entries.
                String key = entry.getKey().toLowerCase();
                if (strings[23].equals(key))
                {
                    // Float.parseFloat throws NumberFormatException on a malformed value, and
                    // nothing here catches it.
                    radius = Float.parseFloat(entry.getValue());
                }
                else if (strings[48].equals(key))
                {
                    // The value must have at least three space-separated numbers. The first is
                    // negated and the other two swap places, so "1 2 3" gives location (-1, 3, 2).
                    String[] pos = entry.getValue().split(" ");
                    setLocation(-Float.parseFloat(pos[0].trim()),
                            Float.parseFloat(pos[2].trim()),
                            Float.parseFloat(pos[1].trim()));
                }
                else if (strings[10].equals(key))
                {
                    mode = entry.getValue();
                }
                else
                {
                    // An unknown key only makes the result false; keys already applied, or read
                    // later, still take effect.
                    valid = false;
                }
            }

            // The item is refreshed once after all keys are read, and only when the string parsed.
            invalidate();
            update();
		}

		return valid;
	}

	@Override
    public Availability getAvailability(Item key, Object details)
	{
		// Keys that are not sphere properties fall through to the radial parent.
		SphereProperty ageKey = key.as(SphereProperty.class);
		if (ageKey == null)
		{
			return super.getAvailability(key, details);
		}

		// Area is derived and so always read-only; volume can be edited unless the item is locked.
		final Availability enabled = isLocked() ? Availability.READ_ONLY : Availability.ENABLED;

        /** @noinspection EnumSwitchStatementWhichMissesCases*/
		switch(ageKey)
		{
			case AREA: return Availability.READ_ONLY;
			case VOLUME: return enabled;
			default: Log.logger.error(strings[39] + this.getClass().getSimpleName() + strings[9] + key + ""); return Availability.READ_ONLY;
		}
	}

	@Override
    public Object getProperty(Item key)
	{
		SphereProperty ageKey = key.as(SphereProperty.class);
		if (ageKey == null)
		{
			return super.getProperty(key);
		}

		// Values are reported in internal units rather than user units.
		final boolean useUserUnits = false;

        /** @noinspection EnumSwitchStatementWhichMissesCases*/
		switch(ageKey)
		{
			case AREA: return new Quantity<>(AreaUnit.PIVOT, getArea(useUserUnits));
			case VOLUME: return new Quantity<>(VolumeUnit.PIVOT, getVolume(useUserUnits));
			default: Log.logger.error(strings[53] + this.getClass().getSimpleName() + strings[45] + key + ""); return null;
		}
	}

	@Override
    public boolean applyProperty(Item key, Object value, boolean local)
	{
		SphereProperty ageKey = key.as(SphereProperty.class);
		if (ageKey == null)
		{
			return super.applyProperty(key, value, local);
		}

		// The old value is read before any change so the history entry can restore it.
		final Object oldValue = getProperty(key);
		final boolean setHistory = true;

        /** @noinspection EnumSwitchStatementWhichMissesCases*/
		switch(ageKey)
		{
			case AREA: return false;

			case VOLUME:
				if (value instanceof Quantity)
				{
					Quantity valueQ = (Quantity) value;
					if (valueQ.isOf(UnitType.VOLUME))
					{
						// Volume = (4π/3) × r³, so r = cbrt(V / (4π/3)); a volume of about 4.18879
						// m³ gives a radius of 1.
						double SI_VOLUME = Math.PI * 4d/3;

						double volume = valueQ.to(VolumeUnit.METRE3).doubleValue();
						double radius = Math.pow(volume / SI_VOLUME, 1d/3d);

						// setRadius then clamps the result to the minimum and fires the area and
						// volume changes.
						setRadius(radius, local);
						recordChange(key, oldValue, setHistory, local, local);
						return true;
					}
				}
				// A value that is not a Quantity, or not a volume, is refused with no change.
				return false;

			default:
				Log.logger.error(strings[39] + this.getClass().getSimpleName() + strings[37] + key + "");
				return false;
		}
	}

    @Override
    public void setRadius(double radius, boolean recordInHistory)
    {
        // A negative radius is mirrored, then raised to half the minimum length; with minLength 1,
        // -0.2 becomes 0.5.
        if (radius < 0) radius = -radius;
        if (radius < Defaults.minLength / 2d) radius = Defaults.minLength / 2d;

        // Area and volume are captured before the base call, so the change events carry the values
        // from before the resize.
        final Quantity oldArea = new Quantity<>(AreaUnit.METRE2, getArea(false));
        final Quantity oldVolume = new Quantity<>(VolumeUnit.METRE3, getVolume(false));
        super.setRadius(radius, recordInHistory);

        firePropertyChange(SphereProperty.AREA, oldArea);
        firePropertyChange(SphereProperty.VOLUME, oldVolume);
    }

	/**
	 * <p>Get the surface area of the sphere.</p>
	 * @return the surface area, if the sphere is valid,
	 * 		else return 0
	 */
	public double getArea(boolean useUserUnits)
	{
		if (!isValid()) return 0;
		double a = surfaceArea();
		if (useUserUnits)
		{
			// User units divide by the scale squared, since area scales with the square of length.
			a /= (getScale() * getScale());
		}
		return a;
	}

	/**
	 * <p>Get the surface area of the sphere.</p>
	 * @return the surface area, if the sphere is valid,
	 * 		else return -1 to indicate as such
	 */
	public double surfaceArea()
	{
		if (!isValid()) return -1;
		double r = getRadius(false);
		// A radius of 2 gives 16π, about 50.27.
		return 4 * Math.PI * r * r;
	}

	/**
	 * <p>Get the spherical volume divided by the cubed scale.</p>
	 * @return the volume, if the sphere is valid,
	 * 		else return 0
	 */
	public double getVolume(boolean useUserUnits)
	{
		if (!isValid()) return 0;
		return volume() / (getScale() * getScale() * getScale());
	}

	/**
	 * <p>Get the spherical volume.</p>
	 * @return the volume, if the sphere is valid,
	 * 		else return -1
	 */
	@Override
	public double volume()
	{
		if (!isValid()) return -1;
		double r = getRadius(false);
		// A radius of 2 gives 32π/3, about 33.51.
		return (4 * Math.PI * r * r * r) / 3;
	}

	/**
	 * <p>Set the sphere's center to the given point.</p>
	 * @param center the new point to place the center at
	 * @return true if success, false otherwise
	 */
	public boolean setCenter(Point32 center)
	{
		// A null center is refused without moving the sphere or firing an event.
		if (center == null) return false;

		// Captured before the move so the CENTER event carries the previous position.
		final Point33 oldPosition = getPosition();
		moveTo(center);
		firePropertyChange(ItemProperty.CENTER, oldPosition);

		return true;
	}

	@Override
    public void handleClick(FilterState state, Filter filter, Point32 clickedPoint, Vector3 clickVector, FileEntry2 instrument, boolean newDirection)
	{
		// Clicks arrive in world space and are converted to document-local coordinates before use.
		Point32 localPoint = CoordinateConverter.toLocal(clickedPoint, getDocument());
		Log.logger.debug(strings[14]);

		// The first click only places the center and returns, so the same click cannot also set a
		// radius.
		if (step == 0)
		{
			// first click - set center
			setCenter(localPoint);
			step++;
			return;
		}

		// second click - set the radius from this point
		if (step == 1)
		{
			// The second click is projected to screen pixels and moveCenterTo sets the radius from
			// it. From step 2 onward clicks do nothing here, and onMouseDrag takes over.
			Point2 clickedPoint2 = filter.project((GeoPoint) clickedPoint);
			moveCenterTo(filter, (int) clickedPoint2.x, (int) clickedPoint2.y);
			step++;
			invalidate();
		}
	}

	@Override
    public void handleAction(FilterState state, Filter filter, Point32 focalPoint, int actionStep, FileEntry2 instrument, boolean newDirection)
	{
		// Replays a creation step; the step -1, steps not yet reached by the click counter, and a
		// null point are ignored.
		if (actionStep == -1 || actionStep >= getStep() || focalPoint == null) return;

		Point32 localPoint = CoordinateConverter.toLocal(focalPoint, getDocument());

		boolean shouldInvalidate = false;

		if (actionStep == 0)
		{
			setCenter(localPoint);
			shouldInvalidate = true;
		}

		if (actionStep == 1)
		{
			Point2 clickedPoint2 = filter.project((GeoPoint) focalPoint);
			moveCenterTo(filter, (int) clickedPoint2.x, (int) clickedPoint2.y);
			shouldInvalidate = true;
		}

		if (shouldInvalidate)
		{
			invalidate();

			// In the idle mode, constraint editing begins once the replayed step leaves the sphere
			// valid.
			if (STATE_IDLE.equals(mode))
			{
				if (isValid())
				{
					startEditing(false);
				}
			}
		}
	}

	/**
	 * <p>Sets up the constraints and their listeners on first use, then updates them.</p>
	 */
	final void startEditing(boolean forcePivotInterpolate)
	{
		final Job job = getDocument().getJob();
		final Object window = job != null ? job.getWindow() : null;
		// Without a job window or a valid sphere nothing is set up, and the constraints are not
		// updated.
		if (window == null || !isValid()) return;

		final FormatSpec tf = App.getInstance().getFormat();

		// Constraints, listeners and the AWT hook are created only on the first successful call;
		// later calls only push new values to the constraints.
		if (constraints == null)
		{
			constraints = new ItemConstraints();
			// These handlers route constraint callbacks to refreshAppearance for radius changes
			// and rebuildSolid for cuboid changes.
			Consumer radiusChangeHandler = (Consumer<Double>) d -> refreshAppearance(d);
			Consumer cuboidChangeHandler = (Consumer<Cuboid>) c -> rebuildSolid(c);
			constraintListener = new ConstraintListener(this, radiusChangeHandler, cuboidChangeHandler);
			FilterState.get().addListener(constraintListener);
			constraints.addListener(constraintListener);

			FilterState.get().setWatching(true);

			FilterState.get().setRefreshConnectors(true);
			if (AppContext2.current() != null)
			{
				AppContext2.current().dispatch(ItemCreateMode.EDIT_CONSTRAINTS_CHANGED, null);
			}

            awtListener = new ConstraintEventListener(this, tf);
			Toolkit.getDefaultToolkit().addAWTEventListener(awtListener,
						AWTEvent.MOUSE_EVENT_MASK
							| AWTEvent.MOUSE_MOTION_EVENT_MASK
							| AWTEvent.MOUSE_WHEEL_EVENT_MASK);
		}

        System.out.println(strings[27]);
		// The constraints get the current center and radius, a tolerance derived from that radius,
		// the global constraint tolerance, the pin mode and the pinned points.
		constraints.update(new Point32(getPosition()),
					getRadius(false),
                ItemConstraints.tolerance(getRadius(false)),
                Defaults.constraintTolerance,
							getDocument(), tf,
							FilterState.get().getPinMode(), pinnedPoints, forcePivotInterpolate);
	}

	@Override
    public void onRefresh(Object who, Project3 transdata)
	{
		releaseConstraints();
	}

	@Override
    public boolean onCreatedCheck()
	{
		releaseConstraints();
        return super.onCreatedCheck();
	}

	private void releaseConstraints()
	{
		// Teardown happens only in the mode matching this table entry; in any other mode the
		// listeners stay attached.
		if (strings[30].equals(mode))
		{
			if (AppContext2.current() != null) AppContext2.current().dispatch(ItemCreateMode.RELEASE_EDIT_CONSTRAINTS, null);

			// Pinned points are released first; the listeners are removed only if startEditing
			// ever created the constraints.
			SampleSet.release(pinnedPoints);
			if (constraints != null)
			{
				FilterState.get().removeListener(constraintListener);
				constraints.release();
				Toolkit.getDefaultToolkit().removeAWTEventListener(awtListener);
				constraintListener = null;
			}
		}
	}

	@Override
    public Point33 getHandle(int index, boolean modelSpace)
	{
		if (!isValid()) return null;
		// Handle 0 is the center, which is the local origin in model space. Handle 1 has no point.
		// Handles 2 to 9 map to cube corners 0 to 7, so handle 5 is corner 3 at (-r, r, -r).
		if (index == 0)
		{
			return modelSpace ? new Point33() : getPosition();
		}
		else if (index == 1)
		{
			return null;
		}
		else
		{
			return getHandlePoint(index - 2, modelSpace);
		}
	}

	private Point33 getHandlePoint(int index, boolean modelSpace)
	{
		Matrix4 localToWorld = getTransform();
		float r = radius;
		Point33 ret = new Point33();

		// Corners 0 to 3 go round the face at z = -r and corners 4 to 7 go round the face at z =
		// +r in the same order. Any other index leaves the point at the origin.
		if (index == 0) ret.set(-r, -r, -r);
		if (index == 1) ret.set(r, -r, -r);
		if (index == 2) ret.set(r, r, -r);
		if (index == 3) ret.set(-r, r, -r);
		if (index == 4) ret.set(-r, -r, r);
		if (index == 5) ret.set(r, -r, r);
		if (index == 6) ret.set(r, r, r);
		if (index == 7) ret.set(-r, r, r);

		// Points stay in model space when asked to, or when there is no transform.
		if (!modelSpace && localToWorld != null)
		{
			localToWorld.transform(ret);
		}

		return ret;
	}

	private List<Point33> getSideHandles(int side, boolean modelSpace)
	{
		Matrix4 localToWorld = getTransform();
		float r = radius;
		// Side 0 gives the z = -r face and any other side gives z = +r. The four points follow
		// getHandlePoint's order, so side × 4 + i names the same corner.
		float sign = (side == 0) ? -1 : 1;
		Point33 ret = new Point33();

		List<Point33> handles = new ArrayList<>();

		Point33 h1 = new Point33(-r, -r, sign * r);
		if (!modelSpace && localToWorld != null) localToWorld.transform(h1);
		handles.add(h1);
		Point33 h2 = new Point33(r, -r, sign * r);
		if (!modelSpace && localToWorld != null) localToWorld.transform(h2);
		handles.add(h2);
		Point33 h3 = new Point33(r, r, sign * r);
		if (!modelSpace && localToWorld != null) localToWorld.transform(h3);
		handles.add(h3);
		Point33 h4 = new Point33(-r, r, sign * r);
		if (!modelSpace && localToWorld != null) localToWorld.transform(h4);
		handles.add(h4);

		return handles;
	}

	@Override
    public float getRadiusScale()
	{
		return getRadius(true);
	}

	@Override
    public Object getInfoLines()
	{
		List lines = new ArrayList<>();
		// The hint line is shown in every mode except the idle mode.
		if (!STATE_IDLE.equals(mode))
		{
			lines = SceneUtils.append(lines, SceneUtils.textLine(strings[17]));
		}
		return lines;
	}

	/**
	 * Create a BranchGroup holding the linked column's shape.
	 * @param filter
	 * @return the branch group, or null if there is no linked column
	 */
	@Override
    public BranchGroup createBranchGroup(Filter filter)
	{
		if (filter == null) return null;

		// Without a linked column the sphere contributes no scene branch.
		Object columnObj = getLinked(ORIGIN_KEY);
		if (!(columnObj instanceof Column3)) return null;

		Column3 column = (Column3) columnObj;

		Matrix4 origTrans = column.getSceneTransform();
		// The final offset combines the inverse of this item's scene transform with the column's
		// scene transform.
		Matrix4 worldTrans = AngleCalculator.invert(getSceneTransform());
		Matrix4 finalTrans = AngleCalculator.multiply(new Matrix4[]{worldTrans, origTrans});

		BranchGroup solidRoot = new BranchGroup();

		TransformGroup offset = NodeFactory.createTransformGroup(finalTrans, false);
		// User data on the group and the shape is this item, so code reading the user data of a
		// picked node gets the sphere.
		offset.setUserData(this);
		solidRoot.addChild(offset);

		Object shapePrim = column.getShapeGeometry();
		if (shapePrim != null)
		{
			Shape3D columnShape = new Shape3D();
			SceneUtils.setGeometry(columnShape, shapePrim);
			columnShape.setCapability(13);
			columnShape.setCapability(15);
			columnShape.setUserData(this);
			columnShape.setPickable(isPickable());
			columnShape.setAppearance(getAppearance(filter));
			offset.addChild(columnShape);
		}

		return solidRoot;
	}

	@Override
    public void paintSelection(Filter filter, Graphics2D dg)
	{
		App app = App.getInstance();

		boolean selected = isSelectedIn(filter.getView(), false, true);
		Color handleShadow = Filter.handleColor(SelectionState.SELECTED_VERTEX, "", getColor(), null, filter);
		Color handleBg = Color.DARK_GRAY;
		Color outline = Filter.handleColor(SelectionState.UNSELECTED, "", getColor(), null, filter);

		FilterState state = FilterState.get();
		Document3 doc = getDocument();
		// Nothing is painted for an unselected or invalid sphere except the optional bounds and
		// the decorations.
		if (isSelected() && isValid())
		{
			if (STATE_IDLE.equals(mode))
			{
				Point2D location = filter.getView().getMousePosition();
				Object columnObj = getLinked(ORIGIN_KEY);

				// draw a dashed line from the center to the cursor
				if (columnObj instanceof Column3 && location != null)
				{
					// The cursor's world point comes from picking along the ray through the mouse
					// position; it is joined to the center by a dashed line.
					Point32 wsCursor = CameraMath.pickPoint((GeoPoint) filter.getEye(null),
										(Node3) filter.getRay((int) location.getX(),
														 (int) location.getY(),
														 null));
					Point32 wsPos = CoordinateConverter.toWorld(getPosition(), getDocument());

					// Dashes and gaps are both 5 units long.
					float[] dashPattern = {5};
					Color handleColor = Color.ORANGE;
					BasicStroke dnHint = new BasicStroke(2,
                        BasicStroke.CAP_BUTT,
                        BasicStroke.JOIN_MITER,
                        5,
                        dashPattern, 0);
					IconLoader2.drawLine(wsPos.x, wsPos.y, wsPos.z,
									wsCursor.x, wsCursor.y, wsCursor.z,
									false, false, 0, false, true,
									handleColor, handleColor,
                        null,
                        dnHint,
									null, null, filter, dg);

					if (constraints != null && constraints.isActive() && constraintListener != null)
					{
						// The constraint rotation is treated as a fraction of a turn; 0.25 draws
						// an arc of π/2.
						IconLoader2.drawArc(location, 20, constraints.getRotation(constraintListener.getTarget()) * 2 * Math.PI,
										Color.GREEN,
										filter, dg);
					}
				}
			}
			else
			{
				Color pivotBg = handleBg;
				Color pivotShadow = Color.WHITE;
				if (selected)
				{
					pivotBg = handleShadow;
					pivotShadow = getColor();
				}

				if (!state.handlesHidden)
				{
					for(int side = 0; side < 2; side++)
					{
						for(int i = 0; i < 4; i++)
						{
							Point32 p = CoordinateConverter.toWorld(getHandlePoint(i + side * 4, false), doc);
							// The selected-handle index is the corner index plus 2, as in
							// getHandle. Side 1 with i = 2 is corner 6, which matches handle 8 and
							// is drawn large.
							if (i + 2 + side * 4 != getSelectedHandle())
							{
								IconLoader2.drawHandle(p, 6, filter, dg,
												pivotShadow, pivotBg, true, true, AppearanceManager.smallHandle);
							}
							else
							{
								IconLoader2.drawHandle(p, 12, filter, dg,
												pivotShadow, pivotBg, true, true, AppearanceManager.largeHandle);
							}
						}
					}
				}

				Point32 p = CoordinateConverter.toWorld(getPosition(), doc);
				IconLoader2.drawHandle(p, 3, filter, dg,
								handleBg, outline, true, true, AppearanceManager.smallHandle);

				// show the diameter while a radius handle is selected
				if (getSelectedHandle() > 1)
				{
					String label = IconLoader2.formatPosition(p, null, app.getFormat());
					String textLines = strings[35] + label + strings[49] +
						strings[42] + CollectionUtils.formatNumber(2 * getRadius(false), 3, 0);
					IconLoader2.drawText(p, textLines, true, true, null, null, 0, 0, 5, null, filter, dg, true);
				}
			}
		}

		if (Column3.showBounds)
		{
			paintBounds(filter, dg);
		}

		paintDecorations(filter, dg);
	}

	@Override
    public void loadFrom(List<String> params, Project3 trans)
	{
		// The transform is reset before reading, so the position parameter moves an item that has
		// no leftover placement.
		setTransform(AngleCalculator.identity());

		boolean isLocalId = false;
        for (String param : params)
        {
            // Each entry is split into key and value; an entry without a value reads as an empty
            // string.
            String[] pair = param.split(strings[25]);
            String key = pair[0];
            String value = pair.length == 2 ? pair[1] : "";
            if (strings[22].equals(key))
            {
                radius = Float.parseFloat(value.trim());
            }
            else if (strings[21].equals(key))
            {
                // This flag is read when the position entry is parsed, so it only applies to a
                // position that comes after it in the list.
                isLocalId = "".equals(value.trim());
            }
            else if (strings[46].equals(key))
            {
                moveTo(PropertyReader.parsePoint(value, isLocalId ? null : trans.resolve(localIdKey)));
            }
        }

		// The item is refreshed before it is marked loaded.
		update();
		setLoaded(true);
	}

	@Override
    public List<String> saveAsStrings()
	{
		List<String> data = new ArrayList<>();

		data.add(strings[11]);

        data.add(strings[6] + getRadius(false));

		Point33 position = getPosition();
		// A missing position is saved as the origin.
		String pos = PropertyReader.formatPoint(position != null ? position : new Point33());
        data.add(strings[31] + pos);

		return data;
	}


	@Override
    public void createItem()
	{
		super.createItem();

		// When a solid is linked, that column becomes the document's real item. It is unlinked
		// from the sphere, dated, owned, given this sphere's material, placement, note, annotation
		// and source, and announced. The sphere then removes itself from the application.
		Object obj = getLinked(strings[29]);
		if (obj instanceof Column3)
		{
			Column3 column = (Column3) obj;

			unlink(strings[54], false);
			unlink(strings[29], false);
			column.setCreationDate(new Date());
			column.setModificationDate(column.getCreationDate(), false);
			column.removeProperty(strings[29], false);
			AppContext2 p = getApp();
			if (p != null) column.setOwner(p.getUser());
			column.setMaterial(getMaterial(), false);

			if (getDocument() != null && getParentItem() != null)
			{
				column.setPlacement(getParentItem().getPlacement(true), null, getFill(), getStroke(), getLineStyle(), false);
			}

			column.setNote(getNote());
			column.setAnnotation(getAnnotation(), false);
			if (getSource() != null)
			{
				column.setSource(getSource(), true, false);
			}

			BodyPart part = getOwnerBody();
			// Falls back to the parent item's body when the sphere has no owner body.
			if (part == null) part = getParentItem().getBody();
			column.finishCreation();
			column.invalidate();

			part.getContainer().getEvents().fire(EventType.ITEM_ADDED, part.getContainer(),
							false, column);

			App.getInstance().select(column);

			if (p != null) p.dispatch(ItemCreateMode.CREATE_ITEM, column);
			if (p != null) p.removeItem(this);
		}
	}

	@Override
    public boolean isEditable()
	{
		// A valid sphere in the idle mode is not editable; every other case is.
		if (STATE_IDLE.equals(mode) && isValid())
		{
			return false;
		}
		return true;
	}

	@Override
    public boolean isEnabledFor(FilterState state, Filter filter)
	{
		// Enabled only while the inherited valid flag is unset.
		return !valid;
	}

	@Override
    public boolean onKey(String id, FilterState state, Filter filter,
						 PointerEvent event, int instrumentId, int pickDepth, Point32 wsPos, boolean startEvent,
						 FileEntry2 instr)
	{
		boolean result = false;

		// Only a double click is consumed, and in the idle mode it starts constraint editing on a
		// valid sphere.
		if (clickCount == 2)
		{
			result = true;

			if (STATE_IDLE.equals(mode) && isValid())
			{
				startEditing(false);
			}
		}

		return result;
	}

	@Override
    public boolean onMouseDown(FilterState state, Filter filter, PointerEvent event, int x, int y,
							   Point32 wsPos, boolean leftButton, FileEntry2 instrument)
	{
		Vector3 rayVector = filter.getRay(event.x, event.y, null);
		filter.getRay(x, y, null);

		// Every press goes through handleClick, so the step counter decides what a press does, and
		// the sphere is then updated.
		handleClick(state, filter, wsPos, rayVector, instrument, false);
		update();
		return true;
	}

	@Override
    public boolean onMouseDrag(FilterState state, Filter filter, PointerEvent event, int x, int y,
							   Point32 wsPos, boolean leftButton, FileEntry2 instrument)
	{
		// Drags are ignored until both creation clicks have been handled.
		if (getStep() <= 1) return false;

		moveCenterTo(filter, event.x, event.y);
		update();
		invalidate();

		if (STATE_IDLE.equals(mode) && isValid())
		{
			startEditing(false);
		}

		return true;
	}

	@Override
    public boolean onMouseUp(FilterState state, Filter filter, PointerEvent event, int x, int y,
							 Point32 wsPos, boolean leftButton, FileEntry2 instrument)
	{
		// -1 means no handle is selected, and handle 1 has no point, so neither acts.
		if (getSelectedHandle() == -1) return false;

		if (getSelectedHandle() == 1)
		{
			return false;
		}

		// The center handle moves the sphere to the release point in local coordinates.
		if (getSelectedHandle() == 0 && wsPos != null)
		{
			moveTo(CoordinateConverter.toLocal(wsPos, getDocument()));
			update();
			return true;
		}

		// Any other handle is a corner and rescales the radius, with handle n naming corner n - 2.
		return applyRadiusHandle(state, filter, event, x, y, getSelectedHandle() >= 2?getSelectedHandle() - 2:0);
	}

	private boolean applyRadiusHandle(FilterState state, Filter filter, PointerEvent event, int x, int y, int pointIndex)
	{
		boolean ret = false;
		// Without a state store there is nowhere to keep the drag's start values, so nothing
		// changes.
		PropertyMap store = state != null ? state.getStore() : null;
		if (store == null) return ret;

		final Document3 doc = getDocument();
		final String RADIUS_HANDLE = strings[15];
		final String START_RADIUS = strings[7];

		Point32 handlePos = (Point32) store.get(RADIUS_HANDLE);
		float radius = store.getFloat(START_RADIUS, 0f);

		// When no start handle position is found in the store, the current corner position and
		// radius are taken instead and put into the store.
		if (handlePos == null)
		{
			handlePos = new Point32(getHandlePoint(pointIndex, false));
			store.put(strings[5], handlePos);
			radius = getRadius(true);
			store.put(strings[47], radius);
		}

		Point32 c = new Point32(getPosition());

		// The new radius is the drag ratio times the start radius; a ratio of 1.5 on a start
		// radius of 2 gives 3. A ratio of zero or less leaves the sphere unchanged.
		double dist = ParameterUtils.dragRatio(event.x, event.y, x, y, filter, handlePos, c, doc);
		if (dist > 0)
		{
			setRadius(dist * radius, false);
			ret = true;
			recordChange(RadialProperty.RADIUS, radius, true, false, false);
		}

		return ret;
	}

	private boolean moveCenterTo(Filter filter, int x, int y)
	{
		boolean ret = false;
		Document3 doc = getDocument();
		Point32 viewPoint1 = new Point32();
		Point32 viewPoint2 = new Point32();
		Vector3 rayVector1 = new Vector3();
		Vector3 rayVector2 = new Vector3();
		// Builds the view ray through pixel (x, y), then the camera axes.
		filter.getCamera(doc).computeRay(x, y, 0, 0, doc, viewPoint1, viewPoint2,
						rayVector1, rayVector2);

		Vector3 cameraDir = new Vector3();
		Vector3 zAxis = new Vector3();
		filter.getCameraAxes(cameraDir,
				   new Point32(), zAxis, doc);

		Point32 center = new Point32(getPosition());
		// CameraMath.closestPoint receives the center with the camera direction and the ray's
		// origin with its direction. The radius becomes the distance from the center to the
		// returned point.
		Point32 p = CameraMath.closestPoint(center, cameraDir,
				viewPoint1, rayVector1);

		if (p != null)
		{
			// The old radius is read before setRadius so the history entry can restore it; a null
			// point changes nothing.
			double oldRadius = getRadius(true);
			setRadius(CameraMath.distance((GeoPoint) center, (GeoPoint) p), false);
			ret = true;
			recordChange(RadialProperty.RADIUS, oldRadius, true, false, false);
		}

		return ret;
	}

	@Override
    public boolean containsPoint(double wx, double wy, double wz)
	{
		if (!isValid()) return false;

		Point33 center = getPosition();
		return SphereSolver.contains(center.x, center.y, center.z,
						getRadius(false), wx, wy, wz);
	}

	@Override
    public double distanceTo(double wx, double wy, double wz)
	{
		if (!isValid()) return Double.MAX_VALUE;

		// The point is taken into local space, where the center is the origin, so the local radius
		// field applies directly.
		Matrix4 wtol = getInverseTransform(); // world to local transform
		double lx = AngleCalculator.transformX(wx, wy, wz, 1, wtol);
		double ly = AngleCalculator.transformY(wx, wy, wz, 1, wtol);
		double lz = AngleCalculator.transformZ(wx, wy, wz, 1, wtol);

		double dist = CameraMath.distanceBetween(lx, ly, lz,
				0, 0, 0);
		// The result is scaled back to world units and is negative inside. A local distance of 3
		// with radius 1 at scale 2 gives 4.
		return getScale() * (dist - radius);
	}

	@Override
    public SurfacePoint intersect(Point32 ray, Vector3 unitRay)
	{
		if (!isValid()) return null;

		SurfacePoint ipt = SphereSolver.intersect(ray, unitRay,
				getOrigin(), getRadius(false));
		if (ipt == null) return null;

		// A sphere without a color reports the color value 0.
		ipt.setColor(getColor() != null ? getColor().getRGB() : 0);
		return ipt;
	}

	@Override
    public boolean isInside(BoundingBox bounds)
	{
		if (!isValid()) return false;

		Point33 position = getPosition();

		return SphereSolver.isInside(bounds, position.getX(), position.getY(), position.getZ(),
									getRadius(false));
	}

	@Override
    public Containment classify(BoundingBox bounds)
	{
		// An invalid sphere is treated as outside every box.
		if (!isValid()) return Containment.EXCLUDED;

		Point33 point = getPosition();

		return SphereSolver.classify(point.getX(), point.getY(), point.getZ(),
				getRadius(false),
				bounds);
	}

	@Override
    public boolean isResizable()
	{
		return true;
	}

	@Override
    public String getTypeName()
	{
		return strings[4];
	}

	@Override
    public List<String> describe(Matrix3 tm, String idMask, String title)
	{
		List<String> s = new ArrayList<>();
		String rs = ReportExporter.formatLength(2 * getRadius(false), tm);
		String r = ReportExporter.formatLength(getRadius(false), tm);

		String id = "" + CollectionUtils.clean(CollectionUtils.isEmpty(getTitle())
				? (CollectionUtils.isEmpty(title) ? "" : title) : getTitle());
		s.add(strings[18] + idMask + " " + id);

		if (!CollectionUtils.isEmpty(getNote()))
		{
			String note = getNote();
			note = ReportExporter.escape(note);
			s.add(strings[32] + note + "");
		}

		s.add(strings[50]);
		String cp = describePoint(getPosition(), tm, null);
		s.add(strings[24] + cp);
		s.add(strings[40] + rs);
		s.add(strings[56] + r);

		s.add(strings[13]);
		cp = describePoint(getPosition(), tm, null);
		s.add(strings[43] + cp);
		s.add(strings[41]);
		s.add(strings[28] + rs);
		s.add(strings[33] + r);

		s.add(strings[38]);

		return s;
	}

	@Override
    public int getSortOrder()
	{
		return 9;
	}

	@Override
    public int pick(int cx, int cy, Filter filter, Point32 wsPos, double maxDist)
	{
		if (!isValid()) return -1;

		int index = -1;
		double minDist = Double.POSITIVE_INFINITY;

		// Both faces' corners are tested; side 0 gives indexes 2 to 5 and side 1 gives 6 to 9, as
		// in getHandle. Only a strictly closer hit replaces an earlier one, and -1 means no corner
		// was within maxDist.
		Pair<Integer, Double> parallelPair = HandlePicker.closest(cx, cy,
                getSideHandles(0, false), null, filter, maxDist);
		if (parallelPair != null && parallelPair.getValue() < minDist)
		{
			minDist = parallelPair.getValue();
			index = 2 + parallelPair.getKey();
		}

		parallelPair = HandlePicker.closest(cx, cy,
				getSideHandles(1, false), null, filter, maxDist);
		if (parallelPair != null && parallelPair.getValue() < minDist)
		{
			minDist = parallelPair.getValue();
			index = 2 + parallelPair.getKey() + 4;
		}

		return index;
	}

	@Override
    public Mesh createMesh()
	{
		// Uses quality level 3.
		return buildMesh(3);
	}

	public Mesh buildMesh(int quality)
	{
		// The mesh is built around the origin from the raw radius field and then moved by the
		// item's transform.
		Mesh mesh = MeshFactory.sphere(quality, radius);
		mesh.transform(new Matrix3(getTransform()));
		return mesh;
	}

	@Override
    public Mesh createMeshWith(boolean wantOutside, boolean wantInside, double
             slotClearance, int slotSize, double projectedGroundFrac, boolean wantNarrow, boolean wantFlat)
	{
		// All shaping options are ignored; the plain sphere mesh is returned.
		return createMesh();
	}

	@Override
    public boolean hasVolume()
	{
		return true;
	}

	@Override
    public boolean isSurface()
	{
		return false;
	}

	@Override
    public boolean isSolid()
	{
		return true;
	}

	@Override
    public boolean isClosed()
	{
		return true;
	}

	@Override
    public Result createPathfinder(List<PathNode> JPs,
										   List<EdgeSource> defaultEdgeSources,
										   final boolean canZoomIn,
										   final int wantedLevel)
	{
        // Target sphere is inflated by the gap width.
        Sphere2 innerCircle = new Sphere2(null, getDocument());

		// inflated sphere used as the target
		Point33 c = getPosition();
		double r = getRadius(false);
		// With radius 5 and gap 1, the target has radius 6 and the excluded sphere radius 4.
		double r2 = r + Defaults.gapWidth;

        innerCircle.setPosition(c);
        innerCircle.setRadius(r2, false);
        innerCircle.finishCreation();

        List<EdgeSource> targets = new ArrayList<>();
        targets.add(new ItemSource(innerCircle));

        List<EdgeSource> edges = new ArrayList<>();
		if (defaultEdgeSources != null)
		{
			edges.addAll(defaultEdgeSources);
		}

        Sphere2 outerCircle = new Sphere2(null, getDocument());
		// The excluded sphere shrinks by the gap, but never below the minimum length.
		r2 = Math.max(Defaults.minLength, r - Defaults.gapWidth);

        outerCircle.setPosition(c);
        outerCircle.setRadius(r2, false);
        outerCircle.finishCreation();

		// shrunk sphere excluded from the path
		edges.add(new ItemSource(outerCircle, ClConstants.EXCLUDE));

		// The solver starts from a point on the real surface, with a step size derived from the
		// radius.
		double[] startPoint = SphereSolver.surfacePoint(c.x, c.y, c.z, r);

		Result rpm = new SphereSolver();
		rpm.setStart(startPoint);
		rpm.solve(JPs, targets, edges, canZoomIn, wantedLevel, SphereSolver.stepSize(r));

		return rpm;
	}

	public Column3 createOffsetCopy(double thickness)
	{
		// Thickness is multiplied by the scale before it is added to the raw radius field; a
		// negative thickness gives a smaller copy.
		thickness *= getScale();

        Sphere2 innerCircle = new Sphere2(null, getDocument());
		innerCircle.resize(radius + thickness, true);
		innerCircle.setTransform(getTransform());
		innerCircle.finishCreation();
		return innerCircle;
	}

	@Override
    public boolean isLeaf()
	{
		return false;
	}

	@Override
    public void fillRandomPoints(@NonNull final SampleContext ctx, @Nullable final ProgressPanel progressPanel, double baseStrength)
	{
		if (!isValid()) return;

		double sphereTolerance = ctx.getSpacing();
		double orthogonalTolerance = ctx.getThickness();
		Random random = ctx.getRandom();

		// One point per spacing squared of area; an area of 100 with spacing 0.5 gives 400 points.
		// No points are added when that count rounds to 0.
		int n = (int) (surfaceArea() /
					(sphereTolerance * sphereTolerance));
		if (n == 0) return;
		// Each point advances progress by baseStrength / n, so a full run moves it by
		// baseStrength.
		double step = baseStrength / n;

		double progress = progressPanel != null ? progressPanel.getProgress() : 0;
		// Tracks whole percents so the panel is updated only when the percentage rises.
		int nextProgressStep = (int)(100 * progress);

		double r = getRadius(false);
		Point32 org_ii = getOrigin();
		Point32 tmp_il = new Point32();
		for(int i = 0; i < n; i++)
		{
			// get next point
            double angle_xy = random.nextDouble() * 2 * Math.PI;
            double angle_y = (random.nextDouble() - 0.5) * Math.PI;
			// Distance from the center is jittered by up to half the thickness on either side of
			// the radius.
			double orthoProjection = r + (random.nextDouble() - 0.5) * orthogonalTolerance;

			// direction from the two angles
            AngleCalculator.sphericalToCartesian(new Point2(angle_xy, angle_y), tmp_il);
			Point3 p = new Point3(tmp_il);
			p.normalize();
			double px = org_ii.x + orthoProjection * p.x;
			double py = org_ii.y + orthoProjection * p.y;
			double pz = org_ii.z + orthoProjection * p.z;

			SurfacePoint ipt = new SamplePoint();
			ipt.set((float) px, (float) py,
					(float) pz, getColor() != null ? getColor().getRGB() : 0);
			// The normal is the unit direction from the center, encoded through NormalEncoder.
			ipt.setNormal(NormalEncoder.encode(p.x, p.y, p.z, 10));

			ctx.add(ipt);

			if (progressPanel != null)
			{
				progress += step;
				if ((int) (100 * progress) > nextProgressStep)
				{
					nextProgressStep = (int)(100 * progress);
					ProgressPanel.setProgress(progressPanel, progress);
				}
			}
		}
	}

	@Override
    public int getOutlineFlags()
	{
		return OUTLINE_FLAGS;
	}

	@Override
    public int getSolidFlags()
	{
		return SOLID_FLAGS;
	}

	@Override
    public int getSelectedOutlineFlags()
	{
		return OUTLINE_FLAGS;
	}

	@Override
    public int getSelectedSolidFlags()
	{
		return SOLID_FLAGS;
	}

	/**
	 * <p>Move the sphere's center to the given point.</p>
	 * @param center the new point to place the center at
	 * @param recordInHistory whether the old center is recorded for undo
	 */
	public void setCenterPoint(GeoPoint center, boolean recordInHistory)
	{
		// The position before the move is kept so the history entry can restore it when
		// recordInHistory is true.
		final Point33 oldPosition = getPosition();
		setCenter(new Point32(center.toPoint3d()));
		if (recordInHistory) recordChange(ItemProperty.CENTER, oldPosition, true, false, true);
	}

	/**
	 * <p>End the making of a sphere by code: it counts as made once it has a radius, and is brought up to date.</p>
	 */
	public void commit()
	{
		// Runs the created check, which also releases any constraints, before the final refresh.
		onCreatedCheck();
		update();
	}

	/**
	 * <p>Build the sphere's node for the view of the given filter, picked as a part of its owner.</p>
	 * @param filter the view
	 * @param owner the item the sphere is a handle of
	 * @return the node; its branch is null when the sphere has nothing to show
	 */
	public BranchResult buildNode(Filter filter, DisplayItem owner)
	{
		BranchGroup branch = createBranchGroup(filter);
		// User data is set to the owner so picking the branch resolves to the owner rather than
		// the sphere; a null branch is wrapped as it is.
		if (branch != null) branch.setUserData(owner);
		return new BranchResult(branch);
	}

	/**
	 * <p>Get the box around the sphere (same as {@link #getGeometry()}).</p>
	 */
	public GeometryData getBounds()
	{
		return getGeometry();
	}

	/**
	 * <p>Get the point of the sphere's surface nearest to the given point.</p>
	 * @param point the point
	 * @return the nearest point of the surface (the center when the point is the center), as a list
	 */
	public List<Point32> getPointsNear(Point32 point)
	{
		Point32 center = getOrigin();
		// The surface point is found by offsetting the center toward the given point by the
		// radius.
		return List.of(CameraMath.offset(center, CameraMath.direction(center, point), getRadius(false)));
	}
}
