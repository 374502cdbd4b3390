package unnamed;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

import Services.Matrix3;
import Services.Point32;

import org.jogamp.vecmath.Vector3d;

import e.w;

/**
 * What the program knows of the active project: its name, folders and coordinate reference, and whether another
 * run holds it locked (a lock file in its folder).
 */
public class ActiveProjectInfo extends CoordinateConverter {

	/** The file whose presence in the project folder means another run holds the project. */
	public static final String LOCK_FILE = ".lock";

	/**
	 * @param name      the project name
	 * @param rootPath  the folder that holds the project folders
	 * @param transform local to world coordinates (null for the identity)
	 */
	public ActiveProjectInfo(String name, Path rootPath, Matrix3 transform) {
		super(name, rootPath, transform);
	}

	/** A place named {@code name} whose origin is {@code origin} in world coordinates. */
	public static ActiveProjectInfo create(Point32 origin, String name) {
		Matrix3 transform = AngleCalculator.identity();
		transform.setTranslation(new Vector3d(origin));
		return new ActiveProjectInfo(name, null, transform);
	}

	/**
	 * The point {@code p}, given in the coordinates of {@code format} (null: world coordinates), in the local
	 * coordinates of {@code project} (null: world coordinates), as a new point.
	 */
	public static Point32 toLocal(Point32 p, ActiveProjectInfo project, ImportFormat format) {
		Point32 q = new Point32(p);
		if (format != null)
			format.getFormatTransform().transform(q);
		if (project != null)
			project.getTransform(true).transform(q);
		return q;
	}

	/**
	 * The matrix that {@link #toLocal} applies, from the coordinates of {@code format} (null: world coordinates)
	 * to the local coordinates of {@code project} (null: world coordinates); with {@code toLocal} false, its
	 * reverse, as {@link #toGlobal} applies it.
	 */
	public static Matrix3 getMatrix(ImportFormat format, ActiveProjectInfo project, boolean toLocal) {
		Matrix3 m = AngleCalculator.multiply(project != null ? project.getTransform(true) : null,
				format != null ? format.getFormatTransform() : null);
		return toLocal ? m : AngleCalculator.inverse(m);
	}

	/**
	 * The point {@code p}, given in the local coordinates of {@code project} (null: world coordinates), in the
	 * coordinates of {@code format} (null: world coordinates), as a new point: the reverse of {@link #toLocal}.
	 */
	public static Point32 toGlobal(Point32 p, ImportFormat format, ActiveProjectInfo project) {
		Point32 q = new Point32(p);
		if (project != null)
			project.getTransform(false).transform(q);
		if (format != null)
			AngleCalculator.inverse(format.getFormatTransform()).transform(q);
		return q;
	}

	/**
	 * The view the user works in: the planar view that holds the keyboard focus (or contains what holds it), or
	 * null when none does.
	 */
	public PlanarComponent getActiveView() {
		Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		while (c != null && !(c instanceof PlanarComponent)) {
			c = c.getParent();
		}
		return (PlanarComponent) c;
	}

	/** The project's own folder (same as {@link #getWorkDirectory()}). */
	public Path getProjectPath() {
		return getWorkDirectory();
	}

	/** The point (x, y, z) in world coordinates; when not {@code toWorld} it stays as it is. */
	public w toWorld(float x, float y, float z, boolean toWorld) {
		return new w(toWorld ? convert(x, y, z, true) : new Point32(x, y, z));
	}

	/** The world point (x, y, z) in the project's coordinates; when not {@code fromWorld} it stays as it is. */
	public w fromWorld(double x, double y, double z, boolean fromWorld) {
		Point32 p = new Point32(x, y, z);
		return new w(fromWorld ? convert(p, false) : p);
	}

	/** Whether another run holds the project: its folder has a lock file. */
	public boolean isLocked() {
		Path folder = getWorkDirectory();
		return folder != null && Files.exists(folder.resolve(LOCK_FILE));
	}
}
