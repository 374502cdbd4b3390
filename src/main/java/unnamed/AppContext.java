package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.prefs.Preferences;
import java.util.prefs.BackingStoreException;

import javax.swing.JOptionPane;

import com.license4j.HardwareID;

/**
 * The user's settings, kept in the user preferences between runs: the folder the user works in and the
 * preferred coordinate format.
 */
public class AppContext {

	/** The preference holding the work folder. */
	static final String BASE_DIR = "baseDir";
	/** The preference holding the name of the preferred coordinate format. */
	static final String DEFAULT_FORMAT = "defaultFormat";
	/** The preference that asks for the licence dialog at the next licence check. */
	static final String LICENSE_DIALOG = "licenseDialog";
	/** The preference holding the row height format of the tree tables. */
	static final String ROW_FORMAT = "rowFormat";
	/** The preference holding the project name the user gave last. */
	static final String PROJECT_NAME = "projectName";
	/** The preference holding where project files go: a base folder, or {@link SettingKey#PROJECT_PATH} for the project folder. */
	static final String PROJECT_LOCATION = "projectLocation";
	/** The preferences that fix the project name and the place of the project files. */
	static final String NAME_FIXED = "nameFixed", FIXED_LOCATION = "fixedLocation";
	/** The preference that asks before project files go into a folder that is not empty. */
	static final String CONFIRM_OVERWRITE = "confirmOverwrite";
	/**
	 * The preferences of the folders and the look that the preferences dialog edits. A folder is locked (cannot be
	 * changed there) by the yes/no preference of its name followed by {@link #LOCKED}.
	 */
	static final String CUSTOM_PATH = "customPath", CUSTOM_PATH_ENABLED = "customPathEnabled", MODS_PATH = "modsPath",
			SAVE_PATH = "savePath", CACHE_PATH = "cachePath", CACHE_OVERRIDE = "cacheOverride", EXPORT_PATH = "exportPath",
			ADVANCED_MODE = "advancedMode", THEME = "theme", LANGUAGE = "language", LAYOUT_MODE = "layoutMode",
			LOCKED = "Locked";
	/** The preferences of the folder imports read from, and of the files imported from it (see {@link ImportModel}). */
	static final String IMPORT_PATH = "importPath", CHECKED_FILES = "checkedFiles";
	/** The layout mode when none was kept: the default layout. */
	static final int DEFAULT_LAYOUT_MODE = 32;

	private static AppContext instance;

	private final Preferences preferences;
	private Class<?> application;
	private ErrorInfo licenseInfo;
	/** The values of the run that the launcher sets by key: the project's key, lists and features. */
	private final Map<String, Object> values = new HashMap<>();
	private String inputFile;
	private String outputDirectory;
	private Profile profile;
	private String logPath;
	private ProjectItem currentEntry;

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

	/** The navigation modes offered in the mouse settings: one for each way dragging moves the camera. */
	public List<ModeOption> getModeOptions() {
		return Arrays.stream(ControlMode.values()).map(ModeOption::new).toList();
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
		return create ? made(dir) : dir;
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

	/** Keeps {@code format} as the coordinate format the user prefers. */
	public void setDefaultFormat(ImportFormat format) {
		this.preferences.put(DEFAULT_FORMAT, format.getSampleName());
	}

	/** The yes/no setting {@code key}, or {@code def} when it is unset. */
	public boolean getBoolean(String key, boolean def) {
		return this.preferences.getBoolean(key, def);
	}

	/** The number setting {@code key}, or {@code def} when it is unset or no number. */
	public double getDouble(String key, double def) {
		return this.preferences.getDouble(key, def);
	}

	/** The units values are shown in now: the current length and angle units. */
	public static Settings4 getDefaultUnits() {
		return new Settings4(LengthUnit.getCurrent(), AngleUnit.getCurrent());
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

	/** The version of the running program. */
	public String getProgramVersion() {
		return SystemInfo.getVersionInfo();
	}

	/** The services and settings of the running application. */
	public AppContext4 getConfiguration() {
		return AppContext4.current();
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
		Path dir = entry == null ? getBaseDir(false) : getBaseDir(false).resolve(entry.getName(true));
		return create ? made(dir) : dir;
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
			licenseInfo = new ErrorInfo(this, (String) null);
		}
		return licenseInfo;
	}

	/** The folder of the licence files, in the work folder. */
	public Path getLicenseDirectory() {
		return getBaseDir(false).resolve("licenses");
	}

	/** The name of the program's licence file, without its suffix: the program's name (see {@link #register}), else "license". */
	public String getLicenseFileName() {
		return getName().isEmpty() ? "license" : getName();
	}

	/** The root folder of the projects of {@code workspace}: that of its document, else the projects' folder. */
	public Path getRootDirectory(Workspace workspace) {
		return workspace.getDocument() != null ? workspace.getDocument().getRootPath() : getProjectsRoot();
	}

	/** The folder the program runs from. */
	public Path getBasePath() {
		return AppContext2.getBasePath();
	}

	/** The ID of this computer, which a licence is bound to; null when it cannot be had. */
	public String getVerificationValue() {
		return HardwareID.getHardwareIDFromHostName();
	}

	/** Whether the preferences ask for the licence dialog at the licence check. */
	public boolean isLicenseDialogRequested() {
		return this.preferences.getBoolean(LICENSE_DIALOG, false);
	}

	/** The program's settings. */
	public Settings getSettings() {
		return Settings.getInstance();
	}

	/** The version the program shows in its version tips. */
	public String getVersionTag() {
		return SystemInfo.getVersionInfo();
	}

	/** The project name the user gave last, else the program's name. */
	public String getDefaultName() {
		return this.preferences.get(PROJECT_NAME, getName());
	}

	/** Keeps {@code name} as the project name to offer next time. */
	public void rememberName(String name) {
		this.preferences.put(PROJECT_NAME, name);
	}

	/** The folder new projects go in: the work folder. */
	public Path getDefaultFolder() {
		return getBaseDir(false);
	}

	/** The folder of the projects' profiles. */
	public Path getProjectsRoot() {
		return getProfileDir();
	}

	/** Whether the preferences fix the project name, so that it cannot be edited. */
	public boolean isNameFixed() {
		return this.preferences.getBoolean(NAME_FIXED, false);
	}

	/** Whether the preferences fix where project files go, so that the other place is not offered. */
	public boolean isFixedLocation() {
		return this.preferences.getBoolean(FIXED_LOCATION, false);
	}

	/** Whether {@code project} can keep its files in its own folder: the folder exists and can be written. */
	public boolean supportsProject(FileEntry3 project) {
		return project != null && Files.isDirectory(project.getRootPath()) && Files.isWritable(project.getRootPath());
	}

	/**
	 * The folder of the files of {@code project} under {@code base} (base itself for no project).
	 *
	 * @param create whether the folder is made when it is missing
	 * @throws UncheckedIOException when it cannot be made
	 */
	public Path resolvePath(FileEntry3 project, boolean create, String base) {
		Path dir = project == null ? Paths.get(base) : Paths.get(base).resolve(project.getName(true));
		return create ? made(dir) : dir;
	}

	/** The base folder of project files that was kept last (see {@link #saveSetting}), else the work folder. */
	public String getDefaultBase() {
		String location = this.preferences.get(PROJECT_LOCATION, null);
		return location == null || location.equals(SettingKey.PROJECT_PATH.getKey()) ? getBaseDir(false).toString() : location;
	}

	/** Keeps where project files go: a base folder, or {@link SettingKey#PROJECT_PATH} for the project folder. */
	public void saveSetting(String location) {
		this.preferences.put(PROJECT_LOCATION, location);
	}

	/** Whether to ask before project files go into a folder that is not empty. */
	public boolean canOverwrite() {
		return this.preferences.getBoolean(CONFIRM_OVERWRITE, true);
	}

	/** The data folder of the program. */
	public String getDataDirectory() {
		return DirectoryPaths.getInstance().getDataDir();
	}

	/** The folder of the program's instance: the custom one where it is switched on, else the project root. */
	public Path getInstancePath(CoordinateConverter project, boolean create) {
		Path dir = isCustomPathEnabled() ? Paths.get(getCustomPath(project)) : project.getRootPath();
		return create ? made(dir) : dir;
	}

	/** The custom instance folder, by default the project root. */
	public String getCustomPath(CoordinateConverter project) {
		return this.preferences.get(CUSTOM_PATH, project.getRootPath().toString());
	}

	public void setCustomPath(String path) {
		this.preferences.put(CUSTOM_PATH, path);
	}

	/** Whether the custom instance folder is used. */
	public boolean isCustomPathEnabled() {
		return this.preferences.getBoolean(CUSTOM_PATH_ENABLED, false);
	}

	/** Switches the custom instance folder on ("true") or off. */
	public void setCustomPathEnabled(String enabled) {
		this.preferences.putBoolean(CUSTOM_PATH_ENABLED, Boolean.parseBoolean(enabled));
	}

	/** The folder of the add-ons, by default the instance folder. */
	public Path getModsPath(CoordinateConverter project) {
		return Paths.get(this.preferences.get(MODS_PATH, getInstancePath(project, false).toString()));
	}

	public void setModsPath(String path) {
		this.preferences.put(MODS_PATH, path);
	}

	public boolean isModsPathLocked() {
		return isLocked(MODS_PATH);
	}

	/** The folder saved work goes to, by default the work folder. */
	public Path getSavePath() {
		return Paths.get(this.preferences.get(SAVE_PATH, getBaseDir(false).toString()));
	}

	public void setSavePath(String path) {
		this.preferences.put(SAVE_PATH, path);
	}

	public boolean isSavePathLocked() {
		return isLocked(SAVE_PATH);
	}

	/** The folder imports read from, by default the folder "import" in the work folder. */
	public Path getImportPath() {
		return Paths.get(this.preferences.get(IMPORT_PATH, getBaseDir(false).resolve("import").toString()));
	}

	/** The files imported so far, relative to the import folder, joined by the path separator. */
	public String getCheckedFiles() {
		return this.preferences.get(CHECKED_FILES, "");
	}

	/** Adds {@code files} to {@link #getCheckedFiles()}. */
	public void addCheckedFiles(List<String> files) {
		Set<String> all = new LinkedHashSet<>(Arrays.asList(getCheckedFiles().split(File.pathSeparator)));
		all.remove("");
		all.addAll(files);
		this.preferences.put(CHECKED_FILES, String.join(File.pathSeparator, all));
	}

	/** The cache folder, or an empty text for the data folder. */
	public String getCachePath() {
		return this.preferences.get(CACHE_PATH, "");
	}

	public void setCachePath(String path) {
		this.preferences.put(CACHE_PATH, path);
	}

	public boolean isCachePathLocked() {
		return isLocked(CACHE_PATH);
	}

	/** Whether the cache folder overrides the one of the projects. */
	public boolean isCacheOverride() {
		return this.preferences.getBoolean(CACHE_OVERRIDE, false);
	}

	/** Lets the cache folder override the one of the projects ("true") or not. */
	public void setCacheOverride(String override) {
		this.preferences.putBoolean(CACHE_OVERRIDE, Boolean.parseBoolean(override));
	}

	/** The folder the projects are exported to, by default the work folder. */
	public Path getExportPath() {
		return Paths.get(this.preferences.get(EXPORT_PATH, getBaseDir(false).toString()));
	}

	public void setExportPath(String path) {
		this.preferences.put(EXPORT_PATH, path);
	}

	public boolean isExportPathLocked() {
		return isLocked(EXPORT_PATH);
	}

	private boolean isLocked(String key) {
		return this.preferences.getBoolean(key + LOCKED, false);
	}

	/** Whether the advanced options are shown. */
	public boolean isAdvancedMode() {
		return this.preferences.getBoolean(ADVANCED_MODE, false);
	}

	public void setAdvancedMode(boolean advanced) {
		this.preferences.putBoolean(ADVANCED_MODE, advanced);
	}

	/** The row height format of the tree tables kept last, empty when none was. */
	public String getFormat() {
		return this.preferences.get(ROW_FORMAT, "");
	}

	/** Keeps {@code format} as the row height format of the tree tables. */
	public void setFormat(String format) {
		this.preferences.put(ROW_FORMAT, format);
	}

	/** Keeps the name of {@code project} as the one given last, and writes the preferences out. */
	public void saveProjectInfo(CoordinateConverter project) {
		rememberName(project.getName(false));
		commit();
	}

	/** Keeps the name of the look-and-feel theme. */
	public void setTheme(String theme) {
		this.preferences.put(THEME, theme);
	}

	/** Same as {@link #commit()}. */
	public void save() {
		commit();
	}

	/** Puts the kept theme into effect and makes the instance folder of {@code project}. */
	public void apply(CoordinateConverter project) {
		ThemeManager.setThemeByName(this.preferences.get(THEME, ThemeManager.getThemeName()));
		getInstancePath(project, true);
	}

	/** The language code of the texts: the kept one, else the default locale's. */
	public static String getLanguage() {
		return getInstance().preferences.get(LANGUAGE, Locale.getDefault().getLanguage());
	}

	/** Keeps {@code language} as the language code of the texts. */
	public static void setLanguage(String language) {
		getInstance().preferences.put(LANGUAGE, language);
	}

	/** The layout mode kept last (see {@link ApplicationController#getMode()}). */
	public static int getStoredMode() {
		return getInstance().preferences.getInt(LAYOUT_MODE, DEFAULT_LAYOUT_MODE);
	}

	/** Keeps {@code mode} as the layout mode. */
	public static void storeMode(int mode) {
		getInstance().preferences.putInt(LAYOUT_MODE, mode);
	}

	/** Writes the preferences out. */
	public void commit() {
		try {
			this.preferences.flush();
		} catch (BackingStoreException e) {
			Log.logger.error(Log.describe(e));
		}
	}

	/** The report of the program's licence. */
	public Checks2 getChecks() {
		return getLicenseInfo().getReport();
	}

	/** Logs {@code message} as a warning of the program. */
	public static void report(String message) {
		Log.logger.warn(message);
	}

	/** The name of the program, as the licence names its product: see {@link #getName()}. */
	public String getApplicationName() {
		return getName();
	}

	/** Shows the message {@code text} titled {@code title}, with {@code details} (may be empty) under it. */
	public void showMessage(Messages title, Messages text, String details) {
		String message = details == null || details.isEmpty() ? text.toString() : text + "\n" + details;
		JOptionPane.showMessageDialog(null, message, title.toString(), JOptionPane.INFORMATION_MESSAGE);
	}

	/** Takes {@code errorInfo} as the licence of the program. */
	public void setErrorInfo(ErrorInfo errorInfo) {
		this.licenseInfo = errorInfo;
	}

	/** Whether the program has a valid licence (see {@link ErrorInfo#isValid()}). */
	public boolean hasLicense() {
		return getLicenseInfo().isValid();
	}

	/** The folder of the program's own files: its folder (see {@link ResourceUtil#getAppFolderName()}) in the home folder. */
	public Path getStoragePath() {
		return Paths.get(getHomePath(), ResourceUtil.getAppFolderName());
	}

	/** The folder that holds the program's folder: the home folder, ending in a separator. */
	public String getHomePath() {
		return System.getProperty("user.home") + File.separator;
	}

	/** Keeps the file {@code name} in {@code folder} as the run's value of {@code name}. */
	public void setSetting(Path folder, String name) {
		values.put(name, folder.resolve(name));
	}

	/** Keeps {@code key}, the project's settings file, as the run's value of {@code name}. */
	public void setProjectKey(String name, LicenseKey key) {
		values.put(name, key);
	}

	/** Keeps {@code list} as the run's value of {@code name}. */
	public void setList(String name, List<?> list) {
		values.put(name, list);
	}

	/** Keeps the features {@code features} of the project as the run's value of {@code name}. */
	public void setFeature(Set<Feature> features, String name) {
		values.put(name, features);
	}

	/** Takes {@code file} as the project file given to the program. */
	public void setInputFile(String file) {
		this.inputFile = file;
	}

	/** The project file given to the program; empty without one. */
	public String getInputPath() {
		return inputFile == null ? "" : inputFile;
	}

	/** The folder of the project file given; null without one. */
	public Path getInputFolder() {
		return CollectionUtils.isEmpty(inputFile) ? null : Paths.get(inputFile).toAbsolutePath().getParent();
	}

	/** The {@link Messages} key of the message that the project file given is not there. */
	public String getInputMessage() {
		return "launcher.input.missing";
	}

	/** The {@link Messages} key of the hint that goes with {@link #getInputMessage()}. */
	public String getInputHint() {
		return "launcher.input.hint";
	}

	/** The name of the project file of the run, as given. */
	public String getFileName() {
		return getInputPath();
	}

	/** Takes {@code directory} as the folder the program writes to. */
	public void setOutputDirectory(String directory) {
		this.outputDirectory = directory;
	}

	/** The folder the program writes to: the one set, else the program's folder (see {@link #getStoragePath()}). */
	public Path getOutputFolder() {
		return outputDirectory == null ? getStoragePath() : Paths.get(outputDirectory);
	}

	/** Same as {@link #getOutputFolder()}, as text. */
	public String getOutputPath() {
		return getOutputFolder().toString();
	}

	/** The folder the program writes the output of {@code project} to: its folder in the output folder. */
	public String getOutputPathFor(FileEntry3 project) {
		return getOutputFolder().resolve(project.getName()).toString();
	}

	/** The folder the program works in (see {@link #getBaseDir(boolean)}), as text. */
	public String getDirectory() {
		return getBaseDir(false).toString();
	}

	/** Whether the output of a run is archived with its project file: unless the preference "archive" is off. */
	public boolean isArchiveEnabled() {
		return preferences.getBoolean("archive", true);
	}

	/** Whether the profile of the run may not be changed. */
	public boolean isReadOnly() {
		return profile != null && profile.isReadOnly();
	}

	/** The look the user chose (see {@link #setTheme(String)}); the current one when none was kept. */
	public String getTheme() {
		return preferences.get(THEME, ThemeManager.getThemeName());
	}

	/** Takes {@code profile} as the profile of the run. */
	public void setProfile(Profile profile) {
		this.profile = profile;
	}

	/** The profile of the run; null before the launcher sets it. */
	public Profile getProfile() {
		return profile;
	}

	/** Takes {@code path} as the folder of the run's logs. */
	public void setPath(Path path) {
		this.logPath = path.toString();
	}

	/** The folder of the run's logs: the one set, else the program's folder. */
	public String getPath() {
		return logPath == null ? getStoragePath().toString() : logPath;
	}

	/** The label of the program in log names and lines: its name (see {@link #getName()}). */
	public String getLabel() {
		return getName();
	}

	/** Takes {@code entry} as the project of the run. */
	public void setCurrentEntry(ProjectItem entry) {
		this.currentEntry = entry;
	}

	/** The project of the run; null before the launcher sets it. */
	public ProjectItem getProject() {
		return currentEntry;
	}

	/** The folder the profile's files are found from: the work folder. */
	public Path getRoot() {
		return getBaseDir(false);
	}

	/** Whether the run logs at the debug level (see {@link AppContext2#debugEnabled}). */
	public boolean isVerbose() {
		return AppContext2.debugEnabled;
	}

	/** Clears the profile, project and log folder of an earlier run. */
	public void reset() {
		profile = null;
		currentEntry = null;
		logPath = null;
	}

	/** Makes the work folder and the output folder where they are missing. */
	public void prepare() {
		getBaseDir(true);
		made(getOutputFolder());
	}

	/** Reads the preferences again from their store. */
	public void refresh() {
		try {
			this.preferences.sync();
		} catch (BackingStoreException e) {
			Log.logger.error(Log.describe(e));
		}
	}

	/** Ends the setting up of a run: writes the preferences out (see {@link #commit()}). */
	public void finish() {
		commit();
	}

	/**
	 * Whether another running instance of the program works in {@code directory}: it holds the lock file (see
	 * {@link Launcher#lockFileFor(Path)}) of another live process.
	 */
	public static boolean isDuplicate(Path directory) {
		String suffix = Launcher.archiveFilter.getSuffix();
		File[] locks = directory.toFile().listFiles((dir, name) -> name.endsWith(suffix));
		if (locks == null)
			return false;
		for (File lock : locks) {
			String pid = lock.getName().substring(0, lock.getName().length() - suffix.length());
			if (pid.matches("\\d+") && Long.parseLong(pid) != ProcessHandle.current().pid()
					&& ProcessHandle.of(Long.parseLong(pid)).map(ProcessHandle::isAlive).orElse(false))
				return true;
		}
		return false;
	}

	/** Makes the folder {@code dir} where it is missing, and gives it back. */
	private static Path made(Path dir) {
		try {
			return Files.createDirectories(dir);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
