/*
 * Holds one image layer placed in a world: a primary pair of control points, each tying an image
 * pixel to a world point, from which a rotation, uniform scale and translation between world and
 * screen is built and inverted. The constructor, XML loading, copying, resizing and commit all end
 * in updateTransform, which rebuilds both matrices from the primary pair; the secondary pair holds
 * pending edits until commit merges them in. The layer is read from and written to XML elements
 * whose names come from a static string table, and its image path is resolved through an Image2
 * according to its LayerState. A separate group of fields, describing the span and manner in which
 * the layer attaches entries, is written and read in a fixed binary order.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import geom.Direction;
import geom.Matrix;
import Services.Matrix3;
import Services.Point2;
import Services.Point32;
import Services.Matrix4;
import Services.Point33;
import Services.Point4;
import geom.Vector4;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This is the base class for a 2D image layer
 *
 */
public class Layer {
	public static final String DEFAULT_LABEL;
	public static final String ELEMENT_TAG;
	public static final String STATE_ATTR;
	public static final String ID_ATTR;
	public static final String VERSION_ATTR;
	/**
	 * 512 pixels divided by the 10 pixels per unit used in applySize gives 51.2 world units, which
	 * is DEFAULT_SCALE and what getDefaultWidth and getDefaultHeight report.
	 */
	public static final int DEFAULT_DIM = 512;
	public static final float DEFAULT_SCALE = 51.2f;
	/**
	 * Default bounds span 0 to 5; the constructor sets elevation to the lower end, 0.
	 */
	private static final double DEFAULT_START = 0;
	private static final double DEFAULT_END = 5;

	private boolean enabled = true;	// true if the image drawn
	private boolean loaded = true;	// false if the control points could not be read
	private String name = null;
	private String label = null;
	private String tag = "";

	/**
	 * Maps a world point (x, z, 1) to pixel coordinates; the inverse maps pixels back, and
	 * updateTransform always rebuilds the two together.
	 */
	@Nullable
	private Matrix transform = null;
	@Nullable
	private Matrix inverseTransform = null;

	@Nullable
	private Path path = null;		// This points to the actual image file
	@Nullable
	private String overrideName = null;
	@Deprecated
	@Nullable
	private Direction direction = null;
	@Deprecated
	private double scale = 1.0;
	@Deprecated
	private Point4 offset = new Point4(0, 0);
	/**
	 * The primary pair defines the transform; the secondary pair holds pending edits until commit
	 * merges them in.
	 */
	@NonNull
	private ControlPoints primary = new ControlPoints(), secondary = new ControlPoints();

	private double elevation;
	private LoadRequest bounds;
	/**
	 * True only after loadFromXml read both a finite width and a finite height; the default bounds
	 * leave it false.
	 */
	private boolean hasBounds = false;
	private int order = 0;
	@NonNull
	private LayerState state;

	/**
	 * Shared by all layers; computeMatrix reads it and reports through AppContext when it is null.
	 */
	private static int[] scratch;

	/** The schedule entry this layer attaches the entries that hold it to, while it is active. */
	Record2 record;
	/**
	 * Inclusive millisecond span tested by isActiveAt; this field and the ones through
	 * detachMatrix are set only by read and written out by write.
	 */
	private long activeStart;
	private long activeEnd;
	private boolean attached;
	private boolean constrained;
	private boolean absolute;
	private Point33 position = new Point33();
	private Point33 target = new Point33();
	private double roll;
	private Matrix4 attachMatrix = AngleCalculator.identityMatrix4();
	private Matrix4 detachMatrix = AngleCalculator.identityMatrix4();

	public Layer() {
		enabled = true;
		loaded = true;

		name = "";
		label = null;
		tag = "";
		transform = null;
		inverseTransform = null;
		path = null;
		overrideName = null;
		direction = null;
		scale = 1.0f;
		offset = new Point4(0.0f, 0.0f);

		primary = new ControlPoints();
		secondary = new ControlPoints();

		direction = new Direction(1.0f, 0.0f);
		name = "";
		label = DEFAULT_LABEL;

		order = 0;
		hasBounds = false;
		// New layers start UNCONVERTED, so resolvePath uses the stored path as is and needsConvert
		// reports true.
		state = LayerState.UNCONVERTED;
		// Bounds must exist before elevation takes their minimum, and elevation must be set before
		// applyDefaultSize, which places both world control points at that height.
		bounds = new LoadRequest(DEFAULT_START, DEFAULT_END);
		elevation = bounds.getMin();

		applyDefaultSize();
		
		// Without a current context the scratch buffer set by the static initializer is kept.
		if(AppContext.current() != null)
			setScratch(new int[1]);
	}

	private boolean applyDefaultSize() {
		return applySize(DEFAULT_DIM, DEFAULT_DIM);
	}

	/**
	 * Returns false for a null Image2 or a path that resolves to nothing; an unreadable image size
	 * falls back to the 512 by 512 default instead of failing.
	 */
	public boolean updateSizeFromFile(@Nullable Image2 qp) {
		if (qp == null)
			return false;
		final Path absPath = resolvePath(qp);
		if (Util.isMissing(absPath))
			return false;
		final Dimension dim = ImageUtil.readDimension(absPath.toFile());
		if (dim == null)
			return applyDefaultSize();

		return applySize(dim.width, dim.height);
	}

	/**
	 * For 512 by 512, pixel (0,0) ties to world (0, elevation, 0) and pixel (511,511) to (-51.2,
	 * elevation, -51.2), so each world unit covers about 9.98 pixels. Non-positive sizes are
	 * logged and leave the control points untouched.
	 */
	private boolean applySize(int width, int height) {
		if (width <= 0 || height <= 0) {
			Log.logger.error(String.format(strings[25], width, height));
			return false;
		}

		final float kPixelsToWorld = 10.0f;
		final float fWidth = (float) width / kPixelsToWorld;
		final float fHeight = (float) height / kPixelsToWorld;

		primary.pixel1 = new Point4(0, 0);
		primary.world1 = new Point33(0.0f, (float) elevation, 0.0f);
		primary.pixel2 = new Point4(width - 1.0f, height - 1.0f);
		primary.world2 = new Point33(-fWidth, (float) elevation, -fHeight);

		// Only the primary pair changed, so the matrix is rebuilt at once to keep the transform
		// and its inverse in step with it.
		updateTransform(true);
		return true;
	}

	/**
	 * The fields reset here are mostly overwritten by copyFrom; tag and the attachment fields keep
	 * these defaults.
	 */
	public Layer(Layer il) {
		enabled = true;
		loaded = true;
		name = null;
		label = null;
		tag = "";
		transform = null;
		inverseTransform = null;
		path = null;
		overrideName = null;
		direction = null;
		scale = 1.0f;
		offset = new Point4(0.0f, 0.0f);

		primary = new ControlPoints();
		secondary = new ControlPoints();

		order = 0;
		hasBounds = false;
		copyFrom(il);
	}

	/**
	 * Starts from a fully constructed default layer, so fields copyFrom skips, such as tag and the
	 * attachment fields, keep the constructor's values.
	 */
	public static Layer copyOf(Layer il) {
		Layer out = new Layer();
		out.copyFrom(il);
		return out;
	}

	/**
	 * Direction, offset, both control point pairs and bounds get new instances so edits to the
	 * copy do not reach the source; name, label and path are shared references to immutable String
	 * and Path objects. The transform is recomputed, not copied.
	 */
	public void copyFrom(Layer il) {
		name = il.name;
		label = il.label;
		path = il.path;
		overrideName = il.overrideName;
		direction = new Direction(il.direction);
		offset = new Point4(il.offset);
		primary = new ControlPoints(il.primary);
		secondary = new ControlPoints(il.secondary);
		bounds = new LoadRequest(il.bounds);

		enabled = il.enabled;
		loaded = il.loaded;
		scale = il.scale;
		elevation = il.elevation;
		order = il.order;
		hasBounds = il.hasBounds;
		state = il.state;
		updateTransform(true);
	}

	/**
	 * sqrt(m00² + m10²) of the forward matrix, the pixels per world unit; about 9.98 for the
	 * default 512 by 512 layer.
	 */
	public double getTransformScale() {
		return computeScale(transform);
	}

	public double getDefaultWidth() {
		return DEFAULT_SCALE;
	}

	public double getDefaultHeight() { return DEFAULT_SCALE; }

	public Point33 getPrimaryA() {
		return primary.world1;
	}

	public Point4 getPrimaryB() {
		return primary.pixel1;
	}

	public Point33 getPrimaryC() {
		return primary.world2;
	}

	public Point4 getPrimaryD() {
		return primary.pixel2;
	}

	public Point33 getSecondaryA() {
		return secondary.world1;
	}

	public Point33 getSecondaryC() {
		return secondary.world2;
	}

	public Point4 getSecondaryB() {
		return secondary.pixel1;
	}

	public Point4 getSecondaryD() {
		return secondary.pixel2;
	}

	public void setSecondaryA(Point33 newV) {
		secondary.setWorld1(newV);
	}

	public void setSecondaryC(Point33 newV) {
		secondary.setWorld2(newV);
	}

	public void setSecondaryB(Point4 newV) {
		secondary.setPixel1(newV);
	}

	public void setSecondaryD(Point4 newV) {
		secondary.setPixel2(newV);
	}

	public boolean hasPath() {
		return (path != null);
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	/** The key of the layer among the images of an item: its image file, else its name. */
	public String getKey() {
		return path != null ? path.toString() : getName();
	}

	public String getOverrideName() {return overrideName;}

	public void setPath(Path path) {
		setPath(path, null);
	}

	public void setPath(Path path, Image2 qp) {
		setPath(path, qp, false);
	}

	/**
	 * Only with recompute does the image size reset the primary control points; the shorter
	 * overloads just store the path.
	 */
	public void setPath(Path path, Image2 qp, boolean recompute) {
		this.path = path;
		if(recompute) {
			updateSizeFromFile(qp);
		}
	}

	public Path getPath() {
		return path;
	}

	/**
	 * UNCONVERTED layers use the stored path as is; LOC_RAW and PUBLISHED ask the Image2 to
	 * resolve it for that state and give null when there is none; any other state gives null.
	 */
	@Nullable
	public Path resolvePath(@Nullable Image2 qp) {
		switch (state) {
			case UNCONVERTED:
				return getPath();
			case LOC_RAW:
			case PUBLISHED:
				return qp == null ? null : qp.resolve(getPath(), state);
		}
		return null;
	}

	@Nullable
	public String getFileName() {
		return hasPath() ? path.getFileName().toString() : null;
	}

	@Nullable
	public String getBaseName() {
		return hasPath() ? FileNameUtil.stripExtension(path.getFileName().toString(), strings[38]) : null;
	}

	/**
	 * A string with any tab is split only on tabs, otherwise on single spaces, so callers trim
	 * each token before parsing it.
	 */
	private String[] splitTokens(String dataString) {
		// Read it in
		dataString = dataString.trim().replaceAll("","");
		String[] tokens = null;
		while (dataString.contains(strings[45])) {
			dataString = dataString.replaceAll(strings[19], " ");
		}

		if (dataString.contains("\t")) {
			tokens = dataString.split("\t");
		} else {
			tokens = dataString.split(" ");
		}

		return tokens;
	}

	/**
	 * Reads one layer element. Absent values fall back as follows: bounds keep their previous
	 * value, elevation takes the bounds minimum, and path and override name stay unchanged.
	 */
	public void loadFromXml(Element element) {
		name = XmlReader.readString(element, strings[47]);
		label = XmlReader.readString(element, strings[44]);
		order = XmlReader.readInt(element, strings[48]);

		final String pathStr = XmlReader.readString(element, strings[2]);
		final String stateStr = XmlReader.readString(element, strings[43]);
		// Unlike the constructor's UNCONVERTED default, PUBLISHED is the fallback passed here for
		// a missing or unreadable state.
		state = Util.parseEnum(LayerState.class, stateStr, LayerState.PUBLISHED);

		// The path is stored without recompute, so the control points come from the element rather
		// than from the image file.
		if (!Util.isEmpty(pathStr))
			setPath(Paths.get(pathStr));

		// Layer information
		final Element anImage = (Element) element.getElementsByTagName(ELEMENT_TAG).item(0);

		// The tag is taken only when the first matching child exists and passes all three
		// attribute checks.
		if ((anImage != null) && anImage.hasAttribute(strings[35]) &&
				anImage.getAttribute(strings[26]).equals(strings[49]) &&
				anImage.hasAttribute(strings[50])) {
			setTag(anImage.getAttribute(strings[7]));
		}

		// recompute runs only when all four primary points parsed; otherwise the old transform
		// stays and needsConvert reports true.
		loaded = false;
		loaded = loadTransform(element);
		if (loaded)
			recompute();

		double width = XmlReader.readDouble(element, strings[27], Double.NaN);
		if (Double.isNaN(width))
			width = XmlReader.readDouble(element, strings[34], Double.NaN);

		double height = XmlReader.readDouble(element, strings[41], Double.NaN);
		if (Double.isNaN(height))
			height = XmlReader.readDouble(element, strings[13], Double.NaN);

		hasBounds = false;
		// Both dimensions must be finite: one missing value keeps the earlier bounds and leaves
		// hasBounds false.
		if (Double.isFinite(width) && Double.isFinite(height)) {
			bounds = new LoadRequest(width, height);
			hasBounds = true;
		}

		elevation = XmlReader.readDouble(element, strings[23], Double.NaN);
		if (Double.isNaN(elevation) && bounds != null)
			elevation = bounds.getMin();

		final String overrideName2 = XmlReader.readString(element, strings[32]);
		if (overrideName2 != null) {
			setOverrideName(overrideName2);
		}
	}

	/**
	 * The size is the elevation; setSize neither moves the control points nor rebuilds the
	 * transform.
	 */
	public double getSize() {
		return elevation;
	}
	public void setSize(double d) {
		elevation = d;
	}

	public void recompute() {
		updateTransform(true);
	}

	/**
	 * Reads the four primary points in a fixed order and stops at the first that fails, logging
	 * it; points read before the failure stay assigned, and later ones keep their old values.
	 */
	private boolean loadTransform(Element element) {
		final Point33 a = parsePoint(XmlReader.readString(element, strings[40]));

		if (a != null)
			primary.world1 = a;
		else {
			Log.logger.error(strings[22] + name + strings[5]);
			return false;
		}

		final Point4 b = parseVector(XmlReader.readString(element, strings[46]));
		if (b != null)
			primary.pixel1 = b;
		else {
			Log.logger.error(strings[15] + name + strings[30]);
			return false;
		}

		final Point33 c = parsePoint(XmlReader.readString(element, strings[16]));
		if (c != null)
			primary.world2 = c;
		else {
			Log.logger.error(strings[15] + name + strings[28]);
			return false;
		}

		final Point4 d = parseVector(XmlReader.readString(element, strings[33]));
		if (d != null)
			primary.pixel2 = d;
		else {
			Log.logger.error(strings[15] + name + strings[39]);
			return false;
		}

		return true;
	}

	/**
	 * The first two tokens are x and y, a third gives z, and further tokens are ignored; the point
	 * then passes through CoordinateFactory.toWorld. A non-numeric token throws
	 * NumberFormatException from Float.parseFloat.
	 */
	private Point33 parsePoint(String dataString) {
		String[] tokens = null;
		if(dataString != null)
			tokens = splitTokens(dataString);

		if(!Util.isEmpty(tokens)) {
			Point33 retVal = new Point33();
			retVal.x = Float.parseFloat(tokens[0].trim());
			retVal.y = Float.parseFloat(tokens[1].trim());
			if (tokens.length > 2) {
				retVal.z = Float.parseFloat(tokens[2].trim());
			}
			return CoordinateFactory.toWorld(retVal);
		} else {
			return null;
		}
	}

	/**
	 * Needs at least two tokens and takes the first two; fewer, or null text, gives null, which
	 * loadTransform treats as a failure.
	 */
	private Point4 parseVector(String dataString) {
		String[] tokens = null;
		if(dataString != null)
			tokens = splitTokens(dataString);

		if((tokens != null) && (tokens.length > 1)) {
			Point4 retVal = new Point4();
			retVal.x = Float.parseFloat(tokens[0].trim());
			retVal.y = Float.parseFloat(tokens[1].trim());
			return retVal;
		} else {
			return null;
		}
	}

	/**
	 * Writes the layer only when it has a path or still needs conversion, but the override name is
	 * written in either case.
	 */
	public void saveToXml(Document pDoc, Element root, int count) {
		if (path != null || needsConvert()) {

			NumberParser.addChild(pDoc, root, strings[20], String.valueOf(count));

			if (!Util.isEmpty(name)) {
				NumberParser.addChild(pDoc, root, strings[17], name);
			}

			NumberParser.addChild(pDoc, root, strings[18], strings[3]);
			NumberParser.addChild(pDoc, root, strings[6], getPath());
			// PUBLISHED is left out because loadFromXml falls back to it when the state is absent.
			if (state != LayerState.PUBLISHED) {
				NumberParser.addChild(pDoc, root, strings[12], state.name());
			}
			
			if(Double.isFinite(elevation)) {
				NumberParser.addChild(pDoc, root, strings[31], String.valueOf(elevation));
			}

			if(bounds != null && Double.isFinite(getBounds().getMin())) {
				NumberParser.addChild(pDoc, root, strings[1], String.valueOf(getBounds().getMin()));
			}
			if(bounds != null && Double.isFinite(getBounds().getMax())) {
				NumberParser.addChild(pDoc, root, strings[42], String.valueOf(getBounds().getMax()));
			}

			// With an override name set, no control points are written.
			if (overrideName == null) {
				// Only the primary set of points is written.
				float worldToInches = 3.0f;
				String coordString = Project3.format(getPrimaryA());
				NumberParser.addChild(pDoc, root, strings[9], coordString);

				// Pixel coordinates are rounded to three decimals and then truncated to int:
				// 10.9996 rounds to 11.0 and writes 11, while 10.9994 rounds to 10.999 and writes
				// 10.
				float metricCoord0 = (float) (Math.round(getPrimaryB().x * Math.pow(10, worldToInches)) / Math.pow(10, worldToInches));
				float metricCoord1 = (float) (Math.round(getPrimaryB().y * Math.pow(10, worldToInches)) / Math.pow(10, worldToInches));

				coordString = "" + (int) metricCoord0 + " " + (int) metricCoord1;
				NumberParser.addChild(pDoc, root, strings[4], coordString);

				coordString = Project3.format(getPrimaryC());
				NumberParser.addChild(pDoc, root, strings[21], coordString);

				metricCoord0 = (float) (Math.round(getPrimaryD().x * Math.pow(10, worldToInches)) / Math.pow(10, worldToInches));
				metricCoord1 = (float) (Math.round(getPrimaryD().y * Math.pow(10, worldToInches)) / Math.pow(10, worldToInches));
				coordString = "" + (int) metricCoord0 + " " + (int) metricCoord1;
				NumberParser.addChild(pDoc, root, strings[24], coordString);

				Element offsetElem = pDoc.createElement(strings[8]);
				// The offset is written truncated to whole numbers.
				coordString = (int) offset.x + " " + (int) offset.y;
				NumberParser.addChild(pDoc, root, strings[0], coordString);
			}
		}

		if (overrideName != null) {
			NumberParser.addChild(pDoc, root, strings[14], overrideName);
		}
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	/**
	 * The sign of y is dropped before atan2, so directions (0,1) and (0,-1) both give π/2.
	 */
	public double getAngle() {
		double angle;
		if (direction.y > 0)
			angle = Math.atan2(direction.y, direction.x);
		else
			angle = Math.atan2(-direction.y, direction.x);
		return angle;
	}

	public void clearBack() {
		secondary.clear();
	}

	/**
	 * apply runs before clear so the pending points are read first, and the transform is rebuilt
	 * last from the merged primary pair.
	 */
	public void commit() {
		primary.apply(secondary);
		clearBack();
		updateTransform(true);
	}

	/**
	 * Requires the exact same class, unlike isEquivalent, which compares any Layer.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Layer il  = (Layer) o;
		return isEquivalent(il);
	}

	/**
	 * Tag, state, hasBounds, the cached matrices and the attachment fields take no part in the
	 * comparison.
	 */
	public boolean isEquivalent(Layer il) {
		if(il ==  null)
			return false;

		boolean result =
				Util.areEqual(enabled,il.enabled) &&
						Util.areEqual(loaded,il.loaded) &&
						Util.areEqual(offset, il.offset) &&
						Util.areEqual((Object) name, (Object) il.name) &&
						Util.areEqual((Object) label, (Object) il.label) &&
						Util.areEqual(path, il.path) &&
						Util.areEqual((Object) overrideName, (Object) il.overrideName) &&
						Util.areEqual(direction, il.direction) &&
						Util.areEqual(scale, il.scale) &&
						Util.areEqual(primary, il.primary) &&
						Util.areEqual(secondary, il.secondary) &&
						Util.areEqual(elevation, il.elevation) &&
						Util.areEqual(bounds, il.bounds) &&
						Util.areEqual(order, il.order);

		return result;
	}

	/**
	 * Hashes the same 14 fields that isEquivalent compares, so equal layers hash equally.
	 */
	@Override
	public int hashCode() {
		int retVal =  Objects.hash(enabled, loaded, offset, name, label, path, overrideName, direction, scale, primary, secondary, elevation, bounds, order);
		return retVal;
	}

	/**
	 * Returns null when the resolved path is missing; a relative result is resolved against the
	 * Image2 base directory.
	 */
	public Path resolveAbsolutePath(Image2 qp) {
		final Path absPath = resolvePath(qp);
		if (Util.isMissing(absPath))
			return null;
		// If the given path is not absolute (and it should be!) resolve from the current directory.
		return absPath.isAbsolute() ? absPath : qp.getBaseDirectory().resolve(absPath);
	}

	// Delete the associated file unless the layer is still unconverted.
	public boolean deleteFile(Image2 qp) {
		// UNCONVERTED layers return true without touching any file; otherwise a path that resolves
		// to nothing gives false, and a failed delete is logged and gives false.
		if (getState() != LayerState.UNCONVERTED) {
			try {
				final Path absPath = resolvePath(qp);
				if (Util.isMissing(absPath))
					return false;
				Files.delete(absPath);
				return true;
			} catch (IOException e) {
				Log.logger.error(Log.describe(e));
				return false;
			}
		}
		return true;
	}

	public void setEnabled(boolean val) {
		this.enabled = val;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setOverrideName(String overrideName) {
		this.overrideName = overrideName;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public boolean needsConvert() {
		// True when the control points failed to load or the layer is still UNCONVERTED; saveToXml
		// writes such layers even without a path.
		final boolean ret = !isLoaded() || getState() == LayerState.UNCONVERTED;
		return ret;
	}

	public boolean isLocRaw() {
		return getState() == LayerState.LOC_RAW;
	}

	public boolean isPublished() {
		return getState() == LayerState.PUBLISHED;
	}

	public void setState(LayerState state) {
		this.state = state;
	}

	public LayerState getState() {
		return state;
	}

	@NonNull
	public void updateTransform(boolean updateInverse) {
		// With false, the matrices are built only when none exists yet; with true both are rebuilt
		// from the primary pair.
		if ((updateInverse) || (transform == null)) {
			transform = computeMatrix(getPrimaryB(), getPrimaryD(), getPrimaryA(), getPrimaryC());
			inverseTransform = MatrixUtil.invert3x3(transform);
		}
	}

	/**
	 * @brief Creates a matrix from quad corners (destination) and corner "a" and "c" coordinates (source)
	 * @param range First destination corner
	 * @param offset Second destination corner
	 * @param src1 Source coordinate 1
	 * @param src2 Source coordinate 2
	 * @return The resulting matrix in screen coordinates
	 */
	@NonNull
	protected static Matrix computeMatrix(Point4 range, Point4 offset, Point33 src1, Point33 src2) {
		// Sets up a solve for a, b, c, d in x' = a·x − b·z + c and y' = b·x + a·z + d: rows 0 and
		// 1 state this for the first world point, rows 2 and 3 for the second, and the right side
		// holds the two pixel points.
		Matrix3 m3 = new Matrix3();
		int[] guard = getScratch();
		m3.m00 = src1.getX();
		m3.m01 = -src1.getZ();
		m3.m02 = 1;
		m3.m10 = src1.getZ();
		m3.m11 = src1.getX();
		m3.m13 = 1;
		m3.m20 = src2.getX();
		m3.m21 = -src2.getZ();
		m3.m22 = 1;
		m3.m30 = src2.getZ();
		m3.m31 = src2.getX();
		m3.m33 = 1;
		
		// Inverting and applying the result to the pixel vector yields (a, b, c, d) in g2.
		m3 = MatrixUtil.invert4x4(m3);

		Vector4 g1= new Vector4(range.getX(), range.getY(), offset.getX(), offset.getY());
		Vector4 g2= new Vector4(g1);
		m3.transform(g2);
		// The result is [[a, −b, c], [b, a, d], [0, 0, 1]]. For the default 512 layer, world (0,0)
		// to pixel (0,0) forces c = d = 0, and (−51.2, −51.2) to (511, 511) gives b = 0 and a ≈
		// −9.98.
		Matrix retval = new Matrix();
		retval.m00 = g2.x;
		retval.m01 = -g2.y;
		retval.m02 = g2.z;
		retval.m10 = g2.y;
		retval.m11 = g2.x;
		retval.m12 = g2.w;
		retval.m22 = 1;
		if (guard == null)
			AppContext.report("");
		
		return retval;
	}

	public double getScale() {
		return computeScale(transform);
	}

	private static double computeScale(Matrix m) {
		final double x = m.m00, y = m.m10;
		return Math.sqrt(x * x + y * y);
	}
	
	// Screen to world
	@NonNull
	public Point32 transformPoint(double x, double y) {
		// Without an inverse a new default Point32 is returned; otherwise (x, y, 1) is mapped
		// back, and the world x and z land in the first and third slots of the result with y set
		// to 0.
		if (inverseTransform == null)
			return new Point32();

		final Point32 vec = new Point32(x, y, 1.0);
		updateTransform(false);
		inverseTransform.transform(vec);
		return new Point32(vec.x, 0.0, vec.y);
	}

	// World to screen
	public Point2 toScreen(Point32 loc) {
		// With no transform the point only passes through the homogeneous conversion and comes
		// back unprojected.
		final Point32 vec = CoordinateFactory.toHomogeneous(loc);
		if (transform != null)
			transform.transform(vec);
		return new Point2(vec.x, vec.y);
	}

	public Point32 fromScreen(Point2 loc) {
		// Create a homogeneous vector.
		final Point32 vec = new Point32(loc.x, loc.y, 1.0);
		// Project the screen point
		if (inverseTransform != null)
			inverseTransform.transform(vec);
		return CoordinateFactory.fromHomogeneous(vec);
	}

	/**
	 * Width and height are the bounds minimum and maximum, matching how loadFromXml builds bounds
	 * from its width and height values.
	 */
	public void setBoundsWidth(double width) {
		bounds.setMin(width);
	}

	public void setBoundsHeight(double height) {
		bounds.setMax(height);
	}

	public void setBounds(LoadRequest loc) {
		bounds.set(loc);
	}

	public LoadRequest getBounds() {
		return bounds;
	}

	public static BufferedImage loadPreview(Path pPath) {
		return ImageUtil.scaleToFit(ImageUtil.loadImage(pPath), 1024);
	}

	public boolean hasBoundsSet() {
		return hasBounds;
	}

	public int getOrder() {
		return order;
	}
	
	/**
	 * Replaces the buffer for every layer; a null buffer makes computeMatrix report through
	 * AppContext.
	 */
	public static void setScratch(int[] scratch) {
		Layer.scratch = scratch;
	}
	
	public static int[] getScratch() {
		return scratch;
	}
	private static final String OVERRIDE_NAME_KEY;
	private static final String FORMAT_KEY;
	private static final String OFFSET_KEY;
	private static final String INDEX_KEY;
	private static final String ELEVATION_KEY;
	private static final String READ_PIXEL2_KEY;
	private static final String OTHER_UNUSED_KEY;
	private static final String READ_WORLD2_KEY;
	private static final String READ_PIXEL1_KEY;
	private static final String NAME_KEY;
	private static final String BOUNDS_MIN_KEY;
	private static final String BOUNDS_MAX_KEY;
	private static final String UNUSED_KEY;
	private static final String READ_WORLD1_KEY;
	private static final String[] strings;
	static {
		// Builds the 51-entry strings table that the XML keys, log messages and public constants
		// index into, and sets the shared scratch buffer before any layer is constructed.
		String[] decoded = new String[51];
		int[] initialScratch = new int[3];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0014';
		int position = -1;
		setScratch(initialScratch);
		outer:
		while (true) {
			int key = 58;
			String chunk = data.substring(++position, position + chunkLength);
			boolean secondBlock = false;
			while (true) {
				// Each character is xored with the key and a mask chosen by its position
				char[] chars = chunk.toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 29;
							break;
						case 1:
							mask = 96;
							break;
						case 2:
							mask = 2;
							break;
						case 3:
							mask = 90;
							break;
						case 4:
							mask = 23;
							break;
						case 5:
							mask = 22;
							break;
						default:
							mask = 3;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				decoded[count++] = new String(chars).intern();
				if ((position += chunkLength) < dataLength) {
					chunkLength = data.charAt(position);
					if (!secondBlock)
						continue outer;
				} else if (secondBlock) {
					break outer;
				} else {
					data = "";
					dataLength = "".length();
					chunkLength = '\b';
					position = -1;
					secondBlock = true;
				}
				key = 106;
				chunk = data.substring(++position, position + chunkLength);
			}
		}
		// The named constants are taken from the table only after it is complete.
		strings = decoded;
		READ_PIXEL2_KEY = strings[33];
		INDEX_KEY = strings[20];
		OFFSET_KEY = strings[0];
		READ_WORLD1_KEY = strings[40];
		NAME_KEY = strings[17];
		READ_WORLD2_KEY = strings[16];
		READ_PIXEL1_KEY = strings[46];
		UNUSED_KEY = strings[10];
		ELEMENT_TAG = strings[6];
		BOUNDS_MAX_KEY = strings[42];
		FORMAT_KEY = strings[18];
		STATE_ATTR = strings[12];
		BOUNDS_MIN_KEY = strings[1];
		OVERRIDE_NAME_KEY = strings[14];
		ELEVATION_KEY = strings[31];
		ID_ATTR = strings[11];
		VERSION_ATTR = strings[29];
		OTHER_UNUSED_KEY = strings[37];
		DEFAULT_LABEL = strings[36];
	}

	/** Whether {@code time} (milliseconds) lies in the span in which the layer attaches its entries. */
	public boolean isActiveAt(long time) {
		// Both ends are inclusive: with a span from 1000 to 2000, times 1000 and 2000 are active
		// and 2001 is not.
		return time >= activeStart && time <= activeEnd;
	}

	/** Whether an entry moves with the record as a part fixed to it (by the attach and detach matrices). */
	public boolean isAttached() {
		return attached;
	}

	/** Whether an entry is turned from its position towards its target, with its roll. */
	public boolean isConstrained() {
		return constrained;
	}

	/** Whether the constrained transform stands alone, without the entry's own transform before it. */
	public boolean isAbsolute() {
		return absolute;
	}

	public Point33 getPosition() {
		return position;
	}

	public Point33 getTarget() {
		return target;
	}

	public double getRoll() {
		return roll;
	}

	public Matrix4 getAttachMatrix() {
		return attachMatrix;
	}

	public Matrix4 getDetachMatrix() {
		return detachMatrix;
	}

	/** Writes how the layer attaches entries: its span, flags, position, target, roll and matrices. */
	public void write(DataOutputStream out, String format, boolean full, Path folder) throws IOException {
		// The fixed part takes 51 bytes (two longs, three booleans, six floats, one double) before
		// the two matrices; read must consume the fields in exactly this order.
		out.writeLong(activeStart);
		out.writeLong(activeEnd);
		out.writeBoolean(attached);
		out.writeBoolean(constrained);
		out.writeBoolean(absolute);
		// Position is written before target, each as x, y, z.
		for (Point33 p : new Point33[] { position, target }) {
			out.writeFloat(p.x);
			out.writeFloat(p.y);
			out.writeFloat(p.z);
		}
		out.writeDouble(roll);
		AngleCalculator.writeMatrix(attachMatrix, out);
		AngleCalculator.writeMatrix(detachMatrix, out);
	}

	/** Same as {@link #write}, for files of the older format. */
	public void writeLegacy(DataOutputStream out, String format, boolean full, Path folder) throws IOException {
		write(out, format, full, folder);
	}

	/** Reads what {@link #write} wrote. */
	public void read(DataInputStream in, String format) throws IOException {
		activeStart = in.readLong();
		activeEnd = in.readLong();
		attached = in.readBoolean();
		constrained = in.readBoolean();
		absolute = in.readBoolean();
		// The points get new instances, so points returned earlier by getPosition or getTarget
		// keep their old values.
		position = new Point33(in.readFloat(), in.readFloat(), in.readFloat());
		target = new Point33(in.readFloat(), in.readFloat(), in.readFloat());
		roll = in.readDouble();
		attachMatrix = AngleCalculator.readMatrix(in, true);
		detachMatrix = AngleCalculator.readMatrix(in, true);
	}
}
