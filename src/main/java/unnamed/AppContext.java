package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.prefs.Preferences;

/**
 * The user's settings, kept in the user preferences between runs: the folder the user works in and the
 * preferred coordinate format.
 */
public class AppContext {

	/** The preference holding the work folder. */
	static final String BASE_DIR = "baseDir";
	/** The preference holding the name of the preferred coordinate format. */
	static final String DEFAULT_FORMAT = "defaultFormat";

	private static AppContext instance;

	private final Preferences preferences;
	private Class<?> application;
	private ErrorInfo licenseInfo;

	/** The settings kept in {@code preferences}. */
	AppContext(Preferences preferences) {
		this.preferences = preferences;
	}

	/** The settings of the user, made on first use. */
	public static synchronized AppContext getInstance() {
		if (instance == null) {
			instance = new AppContext(Preferences.userNodeForPackage(AppContext.class));
		}
		return instance;
	}

	/** Same as {@link #getInstance()}. */
	public static AppContext current() {
		return getInstance();
	}

	/** Same as {@link #getInstance()}. */
	public static AppContext getCurrent() {
		return getInstance();
	}

	/** The windows that take the key events of the application. */
	public static AppContext2 getKeyHandlers() {
		return AppContext2.getWindowManager();
	}

	/**
	 * The folder the user works in: the one set in the preferences, else the home folder.
	 *
	 * @param create whether the folder is made when it is missing
	 * @throws UncheckedIOException when it cannot be made
	 */
	public Path getBaseDir(boolean create) {
		Path dir = Paths.get(this.preferences.get(BASE_DIR, System.getProperty("user.home")));
		if (create) {
			try {
				Files.createDirectories(dir);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return dir;
	}

	/** A one-line summary of the settings, for reports: the work folder and the preferred format. */
	public String getSummary() {
		return "baseDir=" + getBaseDir(false) + ", defaultFormat=" + getDefaultFormat().getName();
	}

	/** The coordinate format the user prefers, by its name in the preferences; world coordinates when unset or unknown. */
	public ImportFormat getDefaultFormat() {
		String name = this.preferences.get(DEFAULT_FORMAT, null);
		for (ImportFormat format : App.getFormats(true)) {
			if (format.getSampleName().equals(name)) {
				return format;
			}
		}
		return FormatSpec.WORLD;
	}

	/** The yes/no setting {@code key}, or {@code def} when it is unset. */
	public boolean getBoolean(String key, boolean def) {
		return this.preferences.getBoolean(key, def);
	}

	/** The number setting {@code key}, or {@code def} when it is unset or no number. */
	public double getDouble(String key, double def) {
		return this.preferences.getDouble(key, def);
	}

	/** Keeps the number setting {@code key}. */
	public void putDouble(String key, double value) {
		this.preferences.putDouble(key, value);
	}

	/** The name of the user. */
	public String getUserName() {
		return System.getProperty("user.name");
	}

	/** {@code name} as a file name (see {@link DirectoryPaths#normalize(String)}); empty for null. */
	public static String normalize(String name) {
		return name == null ? "" : DirectoryPaths.normalize(name);
	}

	/** The name of the program that runs under this context (see {@link #register}); empty before one does. */
	public String getName() {
		return application == null ? "" : application.getSimpleName();
	}

	/** The folder of the profile files, in the work folder. */
	public Path getProfileDir() {
		return getBaseDir(false).resolve("profiles");
	}

	/**
	 * The folder of the project {@code entry} in the work folder (the work folder itself for none).
	 *
	 * @param create whether the folder is made when it is missing
	 * @throws UncheckedIOException when it cannot be made
	 */
	public Path resolveDir(FileEntry3 entry, boolean create) {
		Path dir = entry == null ? getBaseDir(create) : getBaseDir(create).resolve(entry.getName(true));
		if (create) {
			try {
				Files.createDirectories(dir);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return dir;
	}

	/** Same as {@link #resolveDir(FileEntry3, boolean)}, without making the folder. */
	public Path resolveDir(FileEntry3 entry) {
		return resolveDir(entry, false);
	}

	/** The version of the program that works on the project {@code entry}. */
	public String resolveVersion(FileEntry3 entry) {
		return SystemInfo.getVersionInfo();
	}

	/** Records the program class that runs under this context. */
	public void register(Class<?> application) {
		this.application = application;
		Log.logger.info("application {}", application.getName());
	}

	/** The licence of the program: the one set, else an empty licence that grants nothing. */
	public ErrorInfo getLicenseInfo() {
		if (licenseInfo == null) {
			licenseInfo = new ErrorInfo(this, null);
		}
		return licenseInfo;
	}
}
