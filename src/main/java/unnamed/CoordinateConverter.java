package unnamed;

import java.nio.file.Path;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

import Services.Matrix3;
import Services.Point3;
import Services.Point32;
import Services.Point33;
import Services.Vector3;

/**
 * The coordinate reference of a project: the transform from the project's local coordinates to the
 * world, plus the project's name and folders. Points and directions are converted with it; a null
 * converter, or one whose transform is the identity, leaves them as they are.
 */
public class CoordinateConverter {

	private final String name;
	private final Path rootPath;
	private final Matrix3 transform;
	private final Matrix3 inverse;
	private NodeCopier nodeCopier;
	private Attachments attachments;

	/**
	 * @param name the project name
	 * @param rootPath the folder that holds the project folders
	 * @param transform local to world coordinates (null for the identity)
	 */
	public CoordinateConverter(String name, Path rootPath, Matrix3 transform) {
		this.name = name;
		this.rootPath = rootPath;
		this.transform = transform != null ? new Matrix3(transform) : AngleCalculator.identity();
		this.inverse = AngleCalculator.inverse(this.transform);
	}

	/** Whether converting changes anything: the transform is not the identity. */
	public boolean isActive() {
		return !this.transform.epsilonEquals(AngleCalculator.identity(), 1.0E-12);
	}

	/** A copy of the local-to-world transform, or of its inverse (world to local). */
	public Matrix3 getTransform(boolean inverse) {
		return new Matrix3(inverse ? this.inverse : this.transform);
	}

	/** A copy of the local-to-world transform, or of its inverse (same as {@link #getTransform(boolean)}). */
	public Matrix3 toMatrix(boolean inverse) {
		return getTransform(inverse);
	}

	/** The point (x, y, z) converted to world coordinates, or from world to local ones when not {@code toWorld}. */
	public Point32 convert(float x, float y, float z, boolean toWorld) {
		Point32 p = new Point32(x, y, z);
		(toWorld ? this.transform : this.inverse).transform(p);
		return p;
	}

	/** The point {@code p} converted to world coordinates, or from world to local ones when not {@code toWorld} (a new point). */
	public Point32 convert(Point32 p, boolean toWorld) {
		Point32 result = new Point32(p);
		(toWorld ? this.transform : this.inverse).transform(result);
		return result;
	}

	/** Same as {@link #convert(Point32, boolean)}, for a point in single precision. */
	public Point32 a(Point33 p, boolean toWorld) {
		return convert(new Point32(p), toWorld);
	}

	/** The direction {@code v} converted to world coordinates, or from world to local ones when not {@code toWorld}. */
	public Vector3 a(Point3 v, boolean toWorld) {
		Vector3 result = new Vector3(v);
		(toWorld ? this.transform : this.inverse).transform(result);
		return result;
	}

	/** Same as {@link #convert(Point32, boolean)}. */
	public Point32 toDisplay(Point32 p, boolean toWorld) {
		return convert(p, toWorld);
	}

	/**
	 * The direction {@code axis} turned from local to world axes ({@code toWorld}) or from world to local ones, as
	 * a unit vector (a zero vector stays zero).
	 */
	public Vector3 toDisplayDirection(Point3 axis, boolean toWorld) {
		Vector3 v = new Vector3(axis.x, axis.y, axis.z);
		getTransform(!toWorld).transform(v);
		if (v.length() > 0)
			v.normalize();
		return v;
	}

	/** The local point {@code p} in world coordinates, as a new point (a copy when there is no converter). */
	public static Point32 convert(Point32 p, CoordinateConverter converter) {
		Point32 result = new Point32(p);
		if (converter != null) {
			converter.transform.transform(result);
		}
		return result;
	}

	/** The local direction {@code v} in world coordinates, as a new vector (a copy when there is no converter). */
	public static Vector3 convert(Vector3 v, CoordinateConverter converter) {
		Vector3 result = new Vector3(v);
		if (converter != null) {
			converter.transform.transform(result);
		}
		return result;
	}

	/**
	 * The vector {@code v}, given along the axes of the format {@code spec}, along the local axes of
	 * {@code document} (a new vector; a null document counts as world coordinates).
	 */
	public static Vector3 convert(Vector3 v, FormatSpec spec, Document3 document) {
		Vector3 result = new Vector3(v);
		spec.getFormatTransform().transform(result);
		if (document != null) {
			document.getTransform(true).transform(result);
		}
		return result;
	}

	/** Same as {@link #convert(Point32, CoordinateConverter)}: the local point {@code p} in world coordinates. */
	public static Point32 convertFor(Point32 p, CoordinateConverter converter) {
		return convert(p, converter);
	}

	/** Same as {@link #convert(Vector3, CoordinateConverter)}: the local direction {@code v} in world coordinates. */
	public static Vector3 convertFor(Vector3 v, CoordinateConverter converter) {
		return convert(v, converter);
	}

	/** The local point {@code p} in world coordinates, as a new point (a copy when there is no converter). */
	public static Point32 toWorld(Tuple3d p, CoordinateConverter converter) {
		return convert(new Point32(p), converter);
	}

	/** The local point {@code p} in world coordinates, as a new point (a copy when there is no converter). */
	public static Point32 toWorld(Tuple3f p, CoordinateConverter converter) {
		return convert(new Point32(p), converter);
	}

	/** The world point {@code p} in local coordinates, as a new point (a copy when there is no converter). */
	public static Point32 toLocal(Tuple3d p, CoordinateConverter converter) {
		Point32 result = new Point32(p);
		if (converter != null) {
			converter.inverse.transform(result);
		}
		return result;
	}

	/** The local point (x, y, z) in world coordinates. */
	public static Point32 convertPoint(double x, double y, double z, CoordinateConverter converter) {
		return convert(new Point32(x, y, z), converter);
	}

	/** The local direction {@code v} in world coordinates (same as {@link #convert(Vector3, CoordinateConverter)}). */
	public static Vector3 convertVector(Vector3 v, CoordinateConverter converter) {
		return convert(v, converter);
	}

	/** The project name. */
	public String getName() {
		return this.name;
	}

	/** The project name; {@code forFile} gives it with the characters a file name cannot hold replaced by '_'. */
	public String getName(boolean forFile) {
		return forFile && this.name != null ? this.name.replaceAll("[\\\\/:*?\"<>|\\s]", "_") : this.name;
	}

	/** The name of the project's folder under the root path. */
	public String getProjectName() {
		return getName(true);
	}

	/** The folder that holds the project folders. */
	public Path getRootPath() {
		return this.rootPath;
	}

	/** The folder that holds the project folders (same as {@link #getRootPath()}). */
	public Path getRootDir() {
		return this.rootPath;
	}

	/** The project's own folder, where its files are unpacked and written (null without a root path). */
	public Path getWorkDirectory() {
		return this.rootPath == null ? null : this.rootPath.resolve(getProjectName());
	}

	/** The project's own folder as text (see {@link #getWorkDirectory()}), or null. */
	public String av() {
		Path folder = getWorkDirectory();
		return folder == null ? null : folder.toString();
	}

	/** Same as {@link #getName()}. */
	public String aw() {
		return getName();
	}

	/** Same as {@link #getNodeCopier()}. */
	public NodeCopier getParts() {
		return getNodeCopier();
	}

	/** The content tree of the project (made on first use). */
	public synchronized NodeCopier getNodeCopier() {
		if (this.nodeCopier == null) {
			this.nodeCopier = new NodeCopier(getName());
		}
		return this.nodeCopier;
	}

	/** The project in the folder of this one, opened when it is not open yet; null when this has no folder. */
	public Project3 getProject() {
		return Project3.find(this, true);
	}

	/** How the project's coordinates map to the world: by an affine transform, which keeps lines parallel. */
	public Projection getProjection() {
		return Projection.ORTHOGRAPHIC;
	}

	/** Whether the project has no root folder, so that no settings file of its own filters its files. */
	public boolean isSuppressed() {
		return this.rootPath == null;
	}

	/** The folders attached to the project (made on first use). */
	public synchronized Attachments getAttachments() {
		if (this.attachments == null) {
			this.attachments = new Attachments();
		}
		return this.attachments;
	}

	/** Same as {@link #a(Point33, boolean)}. */
	public Point32 project(Point33 p, boolean toWorld) {
		return a(p, toWorld);
	}

	/** Same as {@link #a(Point3, boolean)}. */
	public Vector3 projectDirection(Point3 v, boolean toWorld) {
		return a(v, toWorld);
	}
}
