package unnamed;

import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import Services.Point33;

/**
 * A project open in this run. The open projects are known by their folder, so a project is open once at most.
 */
public class Project3 {

	/** The name of the file that describes a project, in its folder. */
	public static final String PROJECT_FILE = "project.xml";

	private static final Map<Path, Project3> OPEN = new ConcurrentHashMap<>();

	private final CoordinateConverter info;
	private boolean modified;

	private Project3(CoordinateConverter info) {
		this.info = info;
	}

	/**
	 * The open project in the folder of {@code info}.
	 *
	 * @param open whether the project is opened when it is not open yet
	 * @return the project, or null when it is not open (and {@code open} is false) or {@code info} has no folder
	 */
	public static Project3 find(CoordinateConverter info, boolean open) {
		Path folder = info.getWorkDirectory();
		if (folder == null)
			return null;
		Path key = folder.toAbsolutePath().normalize();
		return open ? OPEN.computeIfAbsent(key, k -> new Project3(info)) : OPEN.get(key);
	}

	/** A point as the text shown for coordinates: "x y z" with 3 decimals. */
	public static String format(Point33 p) {
		return String.format(Locale.ROOT, "%.3f %.3f %.3f", p.x, p.y, p.z);
	}

	/** The name, folders and coordinate reference of the project. */
	public CoordinateConverter getConverter() {
		return info;
	}

	/** The project's name. */
	public String getName() {
		return info.getName();
	}

	/** Marks the project as having changes that are not saved (or as saved). */
	public void setModified(boolean modified) {
		this.modified = modified;
	}
}
