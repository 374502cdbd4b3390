package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Properties;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import core.DemoType;
import core.PatchSettings;

/**
 * The folders of the program and of the user's workspace. The workspace lies under a root folder
 * (the system property {@code app.home}, else the working directory) and may hold a file
 * {@value #FILE_NAME} with the user's name, mail address, default project, tag and display suffix.
 * The install folder is the one the program's classes were loaded from.
 */
public class DirectoryPaths {

	/** The name of the workspace's settings file in the root folder. */
	public static final String FILE_NAME = "workspace.properties";

	/** The paths of the workspace in the root folder. */
	public static final DirectoryPaths DEFAULT = new DirectoryPaths(Paths.get(
			System.getProperty("app.home", System.getProperty("user.dir"))).toAbsolutePath().normalize());

	private static final String LOOK_AND_FEEL_KEY = "lookAndFeel";
	/** A setting named in a settings value: "${name}". */
	private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]*)\\}");

	private final Path root;
	private final Properties properties = new Properties();

	/** The paths of the workspace in {@code root}; its settings file is read when there is one. */
	public DirectoryPaths(Path root) {
		this.root = root;
		Path file = root.resolve(FILE_NAME);
		if (Files.isRegularFile(file)) {
			try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
				properties.load(reader);
			} catch (IOException e) {
				Log.logger.error("Cannot read " + file + ": " + Log.stackTrace(e));
			}
		}
	}

	/** The paths of the current workspace. */
	public static DirectoryPaths getInstance() {
		return DEFAULT;
	}

	/** The paths of the current workspace (same as {@link #getInstance()}). */
	public static DirectoryPaths instance() {
		return getInstance();
	}

	/** The paths of the current workspace (same as {@link #getInstance()}). */
	public static DirectoryPaths current() {
		return getInstance();
	}

	/** The working directory of the process. */
	public static String currentDirectory() {
		return System.getProperty("user.dir");
	}

	/** The absolute form of the path, without "." and ".." parts. */
	public static Path normalize(Path path) {
		return path.toAbsolutePath().normalize();
	}

	/**
	 * A name that can serve as a file name: trimmed, with the characters that file systems refuse
	 * replaced by '_'.
	 */
	public static String normalize(String name) {
		return name.trim().replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
	}

	/** Remembers the name of the chosen look and feel in the user's preferences. */
	public static void setLookAndFeelName(String name) {
		Preferences.userNodeForPackage(DirectoryPaths.class).put(LOOK_AND_FEEL_KEY, name);
	}

	/**
	 * The local file name for a resource at {@code url}: its last path part, or with {@code fullPath}
	 * all its path parts joined by '_', made safe by {@link #normalize(String)}.
	 */
	public String toFileName(String url, boolean fullPath) {
		String path;
		try {
			path = new URI(url).getPath();
		} catch (URISyntaxException e) {
			path = null;
		}
		if (path == null || path.isEmpty()) {
			path = url;
		}
		path = path.replace('\\', '/').replaceAll("^/+|/+$", "");
		String name = fullPath ? path.replace('/', '_') : path.substring(path.lastIndexOf('/') + 1);
		return normalize(name);
	}

	/** The root folder of the workspace. */
	public Path root() {
		return root;
	}

	/** The root folder of the workspace (same as {@link #root()}). */
	public Path getRootPath() {
		return root;
	}

	/** The root folder of the workspace, as text. */
	public String getRoot() {
		return root.toString();
	}

	/** The root folder the folder choosers start in. */
	public Path getFolderRoot() {
		return root;
	}

	/** The workspace's settings file. */
	public Path getFilePath() {
		return root.resolve(FILE_NAME);
	}

	/** The text shown after the root folder where the workspace is named, empty when none is set. */
	public String getSuffix() {
		return properties.getProperty("suffix", "");
	}

	/** The user's name: as set in the workspace, else the system's user name. */
	public String userName() {
		return properties.getProperty("user", System.getProperty("user.name"));
	}

	/** The user's mail address, or null when none is set. */
	public String getMail() {
		return properties.getProperty("mail");
	}

	/** The name of the default project, empty when none is set. */
	public String defaultProject() {
		return properties.getProperty("project", "");
	}

	/** The category new documents of the workspace get, empty when none is set. */
	public String tag() {
		return properties.getProperty("tag", "");
	}

	/** The folder of configuration files. */
	public Path getConfigDirectory() {
		return root.resolve("config");
	}

	/** The folder of the user's data. */
	public Path getDataDirectory() {
		return root.resolve("data");
	}

	/** The folder of the user's data, as text. */
	public String getDataDir() {
		return getDataDirectory().toString();
	}

	/** The folder of the user's data, as text (same as {@link #getDataDir()}). */
	public String getDataPath() {
		return getDataDir();
	}

	/** The folder of the files of {@code workspace}: that of its document, or the data folder when it has none. */
	public Path getDirectory(Workspace workspace) {
		return workspace.getDocument() != null ? workspace.getDocument().getWorkDirectory() : getDataDirectory();
	}

	/** The folder of the user's settings. */
	public Path getSettingsDirectory() {
		return root.resolve("settings");
	}

	/** The file in the settings folder that keeps the patch settings of {@code type}. */
	public Path getSettingsFile(DemoType type) {
		return getSettingsDirectory().resolve("patch-" + type.name().toLowerCase(Locale.ROOT) + ".properties");
	}

	/** The stored patch settings of {@code type}, or its defaults when none are stored or they cannot be read. */
	public PatchSettings getSettingsFor(DemoType type) {
		try {
			return PatchSettings.load(type, getSettingsFile(type));
		} catch (IOException | IllegalArgumentException e) {
			Log.logger.error("Cannot read " + getSettingsFile(type) + ": " + Log.stackTrace(e));
			return new PatchSettings(type);
		}
	}

	/** The folder the program was installed in: that of its jar, or of its class folder. */
	public Path getInstallDirectory() {
		try {
			Path code = Paths.get(DirectoryPaths.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			return Files.isRegularFile(code) ? code.getParent() : code;
		} catch (URISyntaxException | SecurityException | NullPointerException e) {
			return Paths.get(currentDirectory());
		}
	}

	/** The folder of the program's web pages. */
	public String getWebDirectory() {
		return getInstallDirectory().resolve("web").toString();
	}

	/** The stitching program that comes with the installation. */
	public String getStitchToolPath() {
		return getInstallDirectory().resolve("tools").resolve("stitch").toString();
	}

	/** The name of the environment the program runs in (see {@link Environment#getValue()}). */
	public String getName() {
		return Environment.getValue();
	}

	/** The folder of the point clouds of {@code workspace}: "clouds" in the folder of its files. */
	public Path getCloudsDirectory(Workspace workspace) {
		return getDirectory(workspace).resolve("clouds");
	}

	/** The value of the setting {@code key} of {@code settings} as text; empty when it has none. */
	public static String getValue(PropertyMap settings, String key) {
		return settings.getString(key, "");
	}

	/**
	 * {@code text} with each "${name}" in it replaced by the value of the setting {@code name} (empty for none);
	 * with {@code absolute}, a relative path that results is taken from the folder of {@code project} (may be null).
	 */
	public static String resolveText(PropertyMap settings, boolean absolute, CoordinateConverter project, String text) {
		Matcher matcher = PLACEHOLDER.matcher(text == null ? "" : text);
		StringBuilder resolved = new StringBuilder();
		while (matcher.find())
			matcher.appendReplacement(resolved, Matcher.quoteReplacement(getValue(settings, matcher.group(1))));
		matcher.appendTail(resolved);
		String result = resolved.toString().trim();
		if (absolute && project != null && project.getRootDir() != null && !result.isEmpty()
				&& !Paths.get(result).isAbsolute())
			return project.getRootDir().resolve(result).toString();
		return result;
	}

	/**
	 * The path that the setting {@code key} of {@code settings} names, resolved (see {@link #resolveText}) from the
	 * folder of {@code project}; null when it names none, or with {@code mustExist} when it is not there.
	 */
	public static Path findPath(PropertyMap settings, String key, boolean mustExist, CoordinateConverter project) {
		String text = resolveText(settings, true, project, getValue(settings, key));
		if (text.isEmpty())
			return null;
		Path path = Paths.get(text);
		return mustExist && !Files.exists(path) ? null : path;
	}
}
