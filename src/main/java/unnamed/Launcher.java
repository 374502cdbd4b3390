/*
 * Starts the application: main builds a Launcher and passes it to the base class's launch, and
 * this class overrides the createFrontend, runWizard and handleResult hooks. runWizard loads build
 * metadata, acts on a few early arguments and calls runProject. runProject parses options into a
 * string map, takes a per-process lock file, settles language and licence, opens and authorizes
 * the project, sets up logging and archiving, and finally runs the application. Static state is
 * shared across these steps: the decoded string table, the lock file, the shared remote client,
 * the report-only flag and remoteEnabled. Because of that, parseOptions must run before
 * checkRemote reads remoteEnabled.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import app.opencl.bench.ClContext;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.function.Supplier;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.Level;

public class Launcher extends ApplicationBase {

	/**
	 * The option and setting names below are read from the decoded table in the static
	 * initializer, so they hold their values only after class initialization has finished.
	 */
	public static final String inputKey;
	public static final String settingsFileName;
	public static final String licenceKey;
	public static final String versionKey;
	public static final String helpKey;
	public static final String dataKey;
	public static final String outputKey;
	public static final String pathKey;
	public static final String verboseKey;
	public static final String logKey;
	public static final String headlessKey;
	public static final String silentKey;
	public static final String debugKey;
	public static final String forceKey;
	public static final String fileKey;
	public static final String modeKey;
	public static final String langKey;
	private static final String reportModeKey;
	private static String appName;
	/**
	 * Set in runProject from a parsed option; when true, archiveOutputs skips writing the archive.
	 */
	private static boolean reportOnly;
	/**
	 * Created lazily by sharedRemote and then reused, so every caller talks to the same client.
	 */
	protected static RemoteClient remoteClient;
	/**
	 * Set by the constructor; registerFrontend dereferences it without a check, so a Launcher must
	 * have been constructed before it is called.
	 */
	private static Launcher instance;
	/**
	 * Switched on only by one option in parseOptions; checkRemote contacts a running instance only
	 * when this is true.
	 */
	private static boolean remoteEnabled = false;
	/**
	 * Its suffix names this process's lock file and selects which files cleanStaleFiles treats as
	 * lock files.
	 */
	public static final FileMatcher archiveFilter;
	/**
	 * Created by checkSafeMode and deleted by releaseLock; it stays null until checkSafeMode has
	 * run.
	 */
	protected static File lockFile;
	/**
	 * Every literal text used by this class (option names, messages, resource names) is looked up
	 * in this table by index.
	 */
	private static final String[] strings;

	static {
		// Decodes the encoded string table, stored in two parts of length-prefixed segments
		String[] table = new String[195];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		// The first segment length is the character value of a tab, 9; every later length is read
		// from the character that follows the previous segment.
		int segmentLength = '\t';
		// The position starts at -1 because each pass increments it before reading, which steps
		// over the length character.
		int position = -1;
		int key = 122;
		boolean secondPart = false;
		while (true) {
			position++;
			String segment = encoded.substring(position, position + segmentLength);
			char[] chars = segment.toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask cycles over seven values by character index; for example, index 8 gives
				// 8 mod 7 = 1 and so uses mask 48.
				switch (index % 7) {
					case 0 :
						mask = 33;
						break;
					case 1 :
						mask = 48;
						break;
					case 2 :
						mask = 62;
						break;
					case 3 :
						mask = 83;
						break;
					case 4 :
						mask = 109;
						break;
					case 5 :
						mask = 7;
						break;
					default :
						mask = 39;
						break;
				}
				// Each character is XORed with the part key combined with the index mask; applying
				// the same XOR again would restore the input.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Interning lets the entries be compared by identity as well as by equals.
			table[count++] = new String(chars).intern();
			// This moves the position onto the length character of the next segment, or past the
			// end of the input.
			position += segmentLength;
			if (position < encodedLength) {
				segmentLength = encoded.charAt(position);
				continue;
			}
			// When the first part is exhausted, decoding restarts on the second part with a first
			// length of 12 and key 38; the loop ends after the second part is exhausted.
			if (secondPart) {
				break;
			}
			secondPart = true;
			encoded = "";
			encodedLength = encoded.length();
			segmentLength = '\f';
			position = -1;
			key = 38;
		}
		// The table is assigned before the key fields are read from it; reading them earlier would
		// fail with a null table.
		strings = table;
		helpKey = strings[176];
		verboseKey = strings[194];
		reportModeKey = strings[0];
		inputKey = strings[63];
		forceKey = strings[71];
		pathKey = strings[124];
		logKey = strings[29];
		fileKey = strings[2];
		outputKey = strings[54];
		langKey = strings[66];
		debugKey = strings[193];
		silentKey = strings[32];
		licenceKey = strings[1];
		dataKey = strings[112];
		versionKey = strings[109];
		settingsFileName = strings[98];
		modeKey = strings[122];
		headlessKey = strings[80];
		appName = ResourceUtil.getAppFolderName();
		reportOnly = false;
		archiveFilter = new ExtensionMatcher(strings[45]);
	}

	/**
	 * Creates the client on the first call and returns the same instance afterwards.
	 */
	protected static RemoteClient sharedRemote() {
		if (remoteClient == null) {
			remoteClient = new RemoteClient();
		}
		return remoteClient;
	}

	/**
	 * Recording the instance lets the static hooks registerFrontend and shutdown reach the running
	 * launcher.
	 */
	protected Launcher() {
		instance = this;
	}

	public static void main(String[] args) {
		Launcher launcher = new Launcher();
		launch(launcher, args);
	}

	@Override
	protected void handleResult(ExitCode result) {
		// On SUCCESS the method returns without exiting. Any other code ends the JVM with the
		// code's ordinal as the process status.
		if (result != ExitCode.SUCCESS) {
			// For these three codes, the lock file is deleted before exiting.
			if (result == ExitCode.USER_ABORT || result == ExitCode.LICENCE_REJECTED
					|| result == ExitCode.NOTALLOAWED_BYADMIN) {
				releaseLock();
			}
			System.exit(result.ordinal());
		}
	}

	@Override
	protected AppContext3 createFrontend(String[] args) {
		// Directories and logging are prepared first, so the frontend and everything after it can
		// log.
		prepareDirectories();
		// The frontend is chosen in order: the argument parser when it accepts the arguments, then
		// a factory-provided supplier, then a default AppContext3.
		if (ArgumentsParser.parse(args)) {
			return new ArgumentsParser();
		}
		Supplier<AppContext3> sup1 = AppContext3::new;
		Supplier<? extends AppContext3> function;
		if ((function = FrontendFactory.create(args)) != null) {
			return function.get();
		} else {
			return sup1.get();
		}
	}

	@Override
	protected ExitCode runWizard(AppContext2 app, String[] args) {
		int[] m = FileUtils2.markers();
		app.initialize();
		Path outFile = null;
		// In debug mode, build metadata comes from three property resources on the classpath.
		// Otherwise it comes from the manifest of the archive this class was loaded from.
		if (Environment2.isDebug()) {
			try {
				Properties properties = new Properties();
				ClassLoader loader = getClass().getClassLoader();
				properties.load(loader.getResourceAsStream(strings[39]));
				Properties baseTags = new Properties();
				baseTags.load(AppContext2.class.getClassLoader().getResourceAsStream(strings[9]));
				Properties releaseTags = new Properties();
				releaseTags.load(getClass().getClassLoader().getResourceAsStream(strings[164]));
				SystemInfo.loadProperties(baseTags, properties, releaseTags);
			} catch (IOException e1) {
				Log.logger.debug(Log.stackTrace(e1));
			}
		} else {
			try {

				// When the code source is a directory rather than a jar, the JarFile constructor
				// throws IOException, which is only logged at debug level.
				URI path = Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI();
				System.out.println(strings[20] + path);
				final File location = Paths.get(path).toFile();
				System.out.println(strings[144] + location.toString() + "");
				try (JarFile jarFile = new JarFile(location);) {
					Manifest manifest = jarFile.getManifest();
					SystemInfo.loadManifest(manifest);
				} catch (IOException e) {
					Log.logger.debug(Log.stackTrace(e));
				}
			} catch (URISyntaxException e2) {
				Log.logger.debug(Log.stackTrace(e2));
			}
		}

		System.out.println(strings[8] + String.join(strings[131], args));
		// Only two arguments are acted on here. One takes the following argument as the output
		// file and makes it absolute, skipping that argument. The other prints the version and
		// build date and ends with SUCCESS without running the project.
		if (args != null && args.length > 0) {
			for (int i = 0; i < args.length; i++) {
				String argument = args[i].toLowerCase();
				if (argument.equals(strings[156])) {
					System.out.println(strings[165]);
					i++;
					outFile = Paths.get(args[i]).toAbsolutePath();
				} else if (argument.equals(strings[142])) {
					System.out
							.println(strings[49] + SystemInfo.getVersionInfo() + strings[75] + SystemInfo.getBuildDate());
					return ExitCode.SUCCESS;
				}
			}
		}

		System.out.println(strings[174]);
		// A fresh log file is created before runProject, so everything the project run logs goes
		// to this file.
		Log.logFile = Log.createFile();
		try {
			ExitCode code = runProject(app, args, outFile);
			return code;
		} catch (Exception e) {
			if (Log.logger != null) {
				Log.logger.error(Log.stackTrace(e));
			} else {
				System.err.println(Log.stackTrace(e));
			}
			app.showDialog(new Messages(strings[158], Log.stackTrace(e)), new Messages(strings[169]),
					NotifyLevel.ERROR, null);
			return ExitCode.FAILED;
		}
	}

	private ExitCode runProject(AppContext2 app, String[] args, Path outFile) {
		int[] m = FileUtils2.markers();
		Map<String, String> arguments = parseArguments(args);
		AppContext c = AppContext.current();
		if (arguments.containsKey(strings[97])) {
			app.setReportMode(Boolean.parseBoolean(arguments.get(strings[0])));
		}
		if (arguments.containsKey(strings[167])) {
			c.setInputFile(arguments.get(strings[2]));
		}
		// A document is created at the input path only when both options are present and the
		// argument parser accepts the arguments.
		if (arguments.containsKey(strings[35]) && arguments.containsKey(strings[31])
				&& ArgumentsParser.parse(args)) {
			Document3.create(Paths.get(arguments.get(strings[63])), FileEntry3.class,
					FileEntry3.TEMPLATE);
		}
		Localizer.reset();
		StartupResources.prepare();
		Log.logger.info(strings[126]);

		// A false result, for example when a running instance accepted these arguments, ends this
		// process with SUCCESS before anything else is set up.
		if (!checkRemote(arguments)) {
			Log.logger.info(strings[191]);
			return ExitCode.SUCCESS;
		}
		// This removes stale lock files, may offer safe mode, and creates this process's lock
		// file; its boolean result is not used here.
		checkSafeMode(c, app);
		ThemeManager.setThemeByName(ThemeManager.getThemeName());
		applyOutputPath(outFile, c);

		c.setSetting(c.getStoragePath(), strings[128]);
		if (Environment2.isDebug()) {
			c.setSetting(c.getStoragePath(), strings[62]);
		}
		// A missing input folder ends the run with NOTALLOAWED_BYADMIN, which handleResult follows
		// by releasing the lock.
		if (!checkInputPath(app, c)) {
			return ExitCode.NOTALLOAWED_BYADMIN;
		}

		if (!checkOutputExists(app, c)) {
			return ExitCode.FAILED;
		}
		String language;
		c.reset();
		// The language is chosen interactively only when no default URL is configured. With a
		// licence, the licence dialog runs and the system language is stored only after
		// activation; without one, the user's pick in the language selector is stored.
		if (CollectionUtils.isEmpty(AppPaths.getDefaultUrl())) {
			language = Locale.getDefault().getLanguage();
			if (c.hasLicense()) {
				LicenseDialog k = new LicenseDialog(null, c);
				k.setVisible(true);
				if (LicenseDialog.isActivated()) {
					AppPaths.setLanguage(language);
				}
			} else {
				LanguageSelector languageSelector = new LanguageSelector();
				languageSelector.setLanguage(language);
				language = languageSelector.getSelectedLanguage();
				AppPaths.setLanguage(language);
			}
		}
		// The language is always read back from the context, and the default locale, localizer and
		// observer registry are switched to it in this order.
		language = AppContext.getLanguage();
		Locale locale = new Locale(language);
		Locale.setDefault(locale);
		Localizer.setLocale(locale);
		ObserverRegistry2.setLocale(locale);
		CollectionUtils.reset();
		ObserverRegistry2.updateLocale(locale);

		System.out.println(strings[18] + locale.getLanguage());
		String initialPath = c.getInputPath();

		System.out.println(strings[26] + initialPath);
		System.out.println(strings[94] + c.getOutputPath());
		String directory = c.getDirectory();
		System.out.println(strings[52] + directory);
		System.out.println(strings[190] + System.getenv(strings[6]));
		System.out.println(strings[34] + c.getDirectory());

		String username = c.getUserName();
		Profile profile = new Profile(initialPath, username);
		bindSettings(c, profile);

		// A null or unloaded licence skips the whole project branch and returns LICENCE_REJECTED.
		ErrorInfo errorInfo = createLicense(c, arguments);

		if (errorInfo != null && errorInfo.isLoaded()) {
			Document3 project = null;
			// Batch runs use a project list loader instead of asking the frontend to load a
			// project.
			if (AppContext2.getInstance().isBatch()) {
				project = new ProjectListLoader();
			} else {
				project = app.loadProject(arguments, c, profile);
			}
			if (project == null) {
				Log.logger.warn(strings[33]);
				// From here on, each early exit goes through finish so that the licence object is
				// released.
				return finish(ExitCode.USER_ABORT, errorInfo);
			}
			if (arguments.containsKey(strings[106])) {
				reportOnly = Boolean.valueOf(arguments.get(strings[80]));
			}

			Object entry = App2.open(project, c,
					profile);

			// The opened entry must be a FileEntry3; anything else, including null, ends the run
			// with NO_PROJECT.
			if (!(entry instanceof FileEntry3)) {
				Log.logger.info(strings[27]);
				Log.logger.error(strings[17]);
				app.showDialog(new Messages(strings[119]), new Messages(strings[125]), NotifyLevel.ERROR,
						null);
				return finish(ExitCode.NO_PROJECT, errorInfo);
			}

			FileEntry3 fullRegistrationEntry = (FileEntry3) entry;
			LicenseKey projectKey = fullRegistrationEntry.getLicenseKey();
			// A project without a licence key, or whose key does not authorize the current user
			// name, ends the run with PROJECT_SECURITY.
			if (projectKey == null) {
				app.showDialog(new Messages(strings[82]), new Messages(strings[184]),
						NotifyLevel.ERROR,
						ResourceUtil.getErrorIcon());
				return finish(ExitCode.PROJECT_SECURITY, errorInfo);
			} else {
				boolean validated = projectKey.isAuthorized(c.getUserName());
				if (!validated) {
					app.showDialog(new Messages(strings[78]), new Messages(strings[121]), NotifyLevel.ERROR,
							ResourceUtil.getSecurityIcon());
					return finish(ExitCode.PROJECT_SECURITY, errorInfo);
				}
			}

			c.setProjectKey(strings[44], projectKey);
			List<?> crs = projectKey.getCoordinateSystems();
			c.setList(strings[157], crs);
			c.setFeature(fullRegistrationEntry.getFeatureSet(), strings[188]);

			// When the profile already knows this project, its entry takes the new identifier and
			// is touched, and its history is copied into the project entry.
			ProfileEntry projectEntry = profile.findEntry(directory, fullRegistrationEntry);
			if (projectEntry != null) {
				projectEntry.setIdentifier(fullRegistrationEntry.getIdentifier());
				projectEntry.touch();
				fullRegistrationEntry.setHistory(projectEntry.getHistory());
			}
			// The log level is DEBUG only when the option's value equals one specific table entry;
			// a missing option falls back to another entry and stays at INFO.
			Level level = Level.INFO;
			String flagArg = strings[163];
			String current = arguments.getOrDefault(strings[110], flagArg);
			if (current.equals(strings[73])) {
				AppContext2.debugEnabled = true;
				level = Level.DEBUG;
			}
			AppContext2.setLevel(level);
			Path auditLog = LogReporter.resolveLogPath(profile, c, fullRegistrationEntry, level);
			Log.logger.info(strings[69] + String.join(strings[140], args));
			Log.logger.info(strings[42] + AppContext2.getBasePath().toString());
			applyContextOption(arguments);
			logJavaCommand(arguments);
			// The project is set up before the profile is saved and the output directory is used,
			// because both read paths from the configured context.
			setUpProject(c, profile, fullRegistrationEntry, auditLog);
			Path outputPath = c.getOutputFolder();
			profile.saveToXml(fullRegistrationEntry, false, c.getDirectory(), outputPath);
			File outputDirectory = c.resolveDir(fullRegistrationEntry, false).toFile();
			NativeChooser.create(outputDirectory);
			archiveOutputs(args, c, profile, fullRegistrationEntry);
			DecimalFormatSymbols sym = new DecimalFormatSymbols(Locale.getDefault());
			sym.setDecimalSeparator('.');
			sym.setGroupingSeparator(' ');
			// A base directory that is already in use ends the run with DUPLICATE_PROJECT.
			if (AppContext.isDuplicate(c.getBaseDir(false))) {
				app.showDialog(new Messages(strings[114]), new Messages(strings[108]), NotifyLevel.ERROR,
						ResourceUtil.getErrorIcon());
				return finish(ExitCode.DUPLICATE_PROJECT, errorInfo);
			}
			ExitCode licenceCode = checkLicenceFeatures(app, c, errorInfo, fullRegistrationEntry);
			if (licenceCode != ExitCode.SUCCESS) {
				return finish(licenceCode, errorInfo);
			}
			Log.logger.info(strings[161]);
			// The current log is recorded and a new log file is started, so the application run
			// logs to a separate file.
			Log.record(strings[21], Log.logFile);
			Log.logFile = Log.createFile();
			ExitCode result = app.run(c, project, arguments);
			if (result == ExitCode.SUCCESS) {
				// Only AppContext3 frontends publish their result through the shared remote
				// client, and only after a successful run.
				if (app instanceof AppContext3) {
					sharedRemote().publish(((AppContext3) app).getResult());
				}
			}
			return result;
		}
		return ExitCode.LICENCE_REJECTED;
	}

	/**
	 * The licence source is chosen in order: licence text stored in the storage path, then a path
	 * from the options or from a stored file, then the default licence. The result is null when
	 * the default licence cannot be validated.
	 */
	private ErrorInfo createLicense(AppContext c, Map<String, String> map) {
		ErrorInfo errorInfo = null;
		int[] m = FileUtils2.markers();
		
		String licenceText = readLicenseText(c);
		
		if (!CollectionUtils.isEmpty(licenceText)) {
			errorInfo = new ErrorInfo(c, licenceText);
			c.setErrorInfo(errorInfo);
		}
		String path;
		if (errorInfo == null || !errorInfo.isLoaded()) {
			if (!((path = resolveLicensePath(c, map)) != null)) {
				errorInfo = createDefaultLicense(c);
			} else {
				errorInfo = createLicenseFromFile(c, path);
			}
		}
		return errorInfo;
	}
	
	private String readLicenseText(AppContext c) {
		String licenceText = null;
		// A null context, or a file that cannot be read, yields null; read errors are logged at
		// debug level only.
		if (c != null) {
			Path filePath = c.getStoragePath().resolve(strings[139]);
			try {
				licenceText = FileIo.readText(filePath);
				Log.logger.info(strings[101], licenceText);
		
			} catch (IOException ioEx) {
				Log.logger.debug(ioEx.getMessage());
			}
		}
		return licenceText;
	}
	/**
	 * Releases the licence object, if there is one, before returning the given code unchanged.
	 */
	private ExitCode finish(ExitCode exitCode, ErrorInfo errorInfo) {
		if (errorInfo != null) {
			errorInfo.release();
		}
		return exitCode;
	}
	private String resolveLicensePath(AppContext c, Map<String, String> map) {
		if (map.containsKey(strings[16])) {
			return map.get(strings[122]);
		}
		// Without the option, the contents of a file in the storage path are used as the licence
		// path; null is returned when that file cannot be read.
		try {
			Path p = c.getStoragePath().resolve(strings[107]);
			String outLic = FileIo.readText(p);
			Log.logger.info(strings[43]);
			return outLic;
		} catch (IOException ioEx) {
			Log.logger.debug(ioEx.getMessage());
		}
		return null;
	}

	private void applyOutputPath(@Nullable Path outputPath, @NonNull AppContext c) {
		c.register(Launcher.class);
		if (outputPath != null) {
			// Only the parent of the output file is used. For example, an output file of
			// /tmp/out/report gives the output directory /tmp/out.
			c.setOutputDirectory(outputPath.getParent().toString());
		}
	}

	private boolean checkOutputExists(AppContext2 app, AppContext c) {
		// The expected folder is the home path followed by the application folder name. If that
		// folder is missing, a path derived from a system property and cut at the first occurrence
		// of the folder name is tried instead.
		String tmp = c.getHomePath() + appName;
		File start = new File(tmp);
		boolean startLocation = start.exists();
		if (!startLocation) {
			System.err.println(strings[115] + tmp);
			tmp = System.getProperty(strings[4]);
			tmp = tmp.replace(strings[100], " ");
			if (tmp.contains(appName)) {
				tmp = tmp.substring(0, tmp.indexOf(appName) - 1) + ""
						+ appName;
				start = new File(tmp);
				startLocation = start.exists();
			}
		}
		// When neither candidate exists, an error naming the last tried path is shown and false is
		// returned.
		if (!startLocation) {
			app.showMessage(new Messages(strings[148], start.getAbsolutePath()), new Messages(strings[172]),
					NotifyLevel.ERROR, null);
			return false;
		}
		return true;
	}

	private void applyContextOption(Map<String, String> argList) {
		String rem;
		// The OpenCL context is activated only when the option is present with a value other than
		// the default.
		if (!((rem = argList.getOrDefault(strings[96], strings[91])).equals(strings[91]))) {
			ClContext localContext = ClContext.getInstance();
			localContext.activate();
		}
	}

	/**
	 * The Optional is empty when the platform cannot report the command of the current process.
	 */
	public static Optional<String> currentCommand() {
		ProcessHandle ph = ProcessHandle.current();
		ProcessHandle.Info com = ph.info();
		return com.command();
	}

	private void logJavaCommand(Map<String, String> argList) {
		String command;
		int[] m = FileUtils2.markers();
		// The flag is true when the option is absent or equals the default value.
		final boolean verbose = argList.getOrDefault(strings[50], strings[91]).equals(strings[91]);
		command = currentCommand().get();
		Log.logger.info(strings[41], command);
		try {
			String java = CommandRunner.query(strings[186], command);
			// If the query returns nothing, the command is registered only when the flag is true;
			// otherwise the method just logs and returns.
			if (CollectionUtils.isEmpty(java)) {
				Log.logger.info(strings[88]);
				if (!verbose) {
					return;
				}
				Log.logger.info(strings[85]);
				CommandRunner.register(strings[132], command, strings[10]);
				Log.logger.info(strings[25], command);
				return;
			}
			Log.logger.info(strings[136], java);
		} catch (Exception ex) {
			Log.logger.error(strings[137], Log.stackTrace(ex));
		}
	}

	private void setUpProject(AppContext c, Profile profile, FileEntry3 registrationEntry, Path auditLog) {
		// The order matters: the profile is set first, the entry is applied unless the context is
		// read-only, then prepare and refresh run before the theme and audit log path are taken.
		// finish comes last.
		c.setProfile(profile);
		if (!c.isReadOnly()) {
			c.apply(registrationEntry);
		}
		c.prepare();
		c.refresh();
		ThemeManager.setThemeByName(c.getTheme());
		if (!CollectionUtils.isEmptyPath(auditLog)) {
			c.setPath(auditLog);
		}
		c.setCurrentEntry((ProjectItem) registrationEntry);
		c.finish();
	}

	private ExitCode checkLicenceFeatures(AppContext2 app, AppContext c,
			ErrorInfo errorInfo, FileEntry3 registrationEntry) {
		Log.logger.info(strings[159]);
		if (Feature.EVAL.isEnabled()) {
			Feature.EVAL.setEnabled(true);
		}
		// The checks run in order, and the first failing one shows its message and returns
		// LICENCE_REJECTED. They cover an invalid licence, a smart-only licence, read- or
		// copy-protected projects without protected reading, and creator mode without its feature.
		if (!checkLicence(errorInfo, registrationEntry, c)) {
			app.showMessage(new Messages(strings[150]), new Messages(strings[12]), NotifyLevel.ERROR,
					null);
			return ExitCode.LICENCE_REJECTED;
		}
		if (Feature.SMART_ONLY.isEnabled()) {
			app.showMessage(new Messages(strings[141]), new Messages(strings[172]), NotifyLevel.ERROR,
					null);
			return ExitCode.LICENCE_REJECTED;
		}
		if (!Feature.ProtectedProjectReading.isEnabled() && registrationEntry.isReadProtected()) {
			app.showMessage(new Messages(strings[178]), new Messages(strings[61]), NotifyLevel.ERROR,
					ResourceUtil.getSecurityIcon());
			return ExitCode.LICENCE_REJECTED;
		}
		if (!Feature.ProtectedProjectReading.isEnabled() && registrationEntry.isCopyProtected()) {
			app.showMessage(new Messages(strings[86]), new Messages(strings[55]), NotifyLevel.ERROR,
					ResourceUtil.getSecurityIcon());
			return ExitCode.LICENCE_REJECTED;
		}
		if (!Feature.MSCREATOR.isEnabled() && app.isCreatorMode()) {
			app.showMessage(new Messages(strings[95]), new Messages(strings[64]), NotifyLevel.ERROR,
					ResourceUtil.getSecurityIcon());
			return ExitCode.LICENCE_REJECTED;
		}
		return ExitCode.SUCCESS;
	}

	/**
	 * Subclasses can override this check; here only the licence object's validity is tested, and
	 * the project entry and context are not used.
	 */
	protected boolean checkLicence(ErrorInfo errorInfo, FileEntry3 registrationEntry,
			AppContext c) {
		return errorInfo.isValid();
	}

	/**
	 * The default licence is loaded without interaction first. Only when it is invalid and
	 * provided by Cryptlex is the licence dialog shown, after which validity is checked again.
	 * null means no valid licence.
	 */
	protected ErrorInfo createDefaultLicense(AppContext context) {
		ErrorInfo errorInfo = new ErrorInfo(context,
				ProductType.MYSURVEYAPPLICATION);
		context.setErrorInfo(errorInfo);
		errorInfo.load(false);
		if (errorInfo.isValid()) {
			return errorInfo;
		}
		if (errorInfo.getProvider() == LicenseProvider.CRYPTLEX) {
			Dialogs.showLicenseDialog(null, context);
		}
		if (errorInfo.isValid()) {
			return errorInfo;
		}
		return null;
	}

	/**
	 * The licence built from the path is stored in the context without being validated; the caller
	 * checks isLoaded.
	 */
	private ErrorInfo createLicenseFromFile(AppContext context, String path) {
		ErrorInfo errorInfo = new ErrorInfo(context,
				ProductType.MYSURVEYAPPLICATION, path, true);
		context.setErrorInfo(errorInfo);
		return errorInfo;
	}

	/**
	 * Subclasses can override this to bind settings differently; here the profile imports them
	 * from the context.
	 */
	protected void bindSettings(AppContext c, Profile profile) {
		profile.importProfile(c);
	}

	private boolean checkInputPath(AppContext2 app, AppContext c) {
		int[] m = FileUtils2.markers();
		Path input = c.getInputFolder();
		// An empty input path counts as acceptable, and so does one that exists; only a set path
		// that does not exist fails, after a warning to the user.
		if (CollectionUtils.isEmptyPath(input) || input.toFile().exists()) {
			if (CollectionUtils.isEmptyPath(input)) {
				return true;
			}
			Log.logger.info(strings[60] + input);
			return true;
		}
		Log.logger.info(strings[105] + input);
		app.showMessage(new Messages(c.getInputMessage()),
				new Messages(c.getInputHint()), NotifyLevel.WARNING, null);
		Log.logger.info(strings[59]);
		return false;
	}

	private void archiveOutputs(String[] args, AppContext c, Profile profile,
			FileEntry3 registrationEntry) {
		int[] m = FileUtils2.markers();
		// Archiving is skipped in debug mode, in report-only mode, and when the context has
		// archiving disabled.
		if (Environment2.isDebug()) {
			return;
		}
		if (reportOnly) {
			Log.logger.info(strings[175]);
			return;
		}
		if (!c.isArchiveEnabled()) {
			Log.logger.info(strings[135]);
			return;
		}
		String nome = c.getFileName();
		Path filePath = Paths.get(c.getHomePath(), nome);
		try {
			String safeReference = registrationEntry.getReference();
			String finalZip = strings[170] + safeReference + strings[36];
			Path backupRoot = Paths.get(System.getProperty(strings[57]), strings[92]);
			Path output = null;
			try {
				String outputFile = c.getOutputPathFor(registrationEntry);
				output = Paths.get(outputFile);
			} catch (Exception e) {
				Log.logger.error(strings[182] + e.getMessage());
			}
			// The output directory is valid when it is set and either exists or can be created.
			// Otherwise the archive goes to a backup folder under a system-property directory.
			boolean validDirectory = false;
			if (!CollectionUtils.isEmptyPath(output)) {
				validDirectory = true;
				if (!output.toFile().exists()) {
					validDirectory = output.toFile().mkdirs();
				}
			}
			if (!validDirectory) {
				Log.logger.error(strings[90] + output + strings[151]);
				output = backupRoot;
			}
			// One option replaces the file to archive with the argument that follows it; the
			// option is ignored when it is the last argument.
			for (int i = 0; i < args.length; i++) {
				if (strings[77].equals(args[i])) {
					if (i < args.length - 1) {
						filePath = Paths.get(args[++i]);
					}
				}
			}
			Log.logger.info(strings[5] + filePath + strings[143] + output);
			Path archivePath = output.resolve(finalZip);
			ArchiveWriter assembler = ArchiveWriter.fromFile(filePath.toFile());
			assembler.setRoot(filePath.getParent());
			String pt = strings[181];
			assembler.setAttribute(pt, registrationEntry.getIdentifier().toString());
			assembler.addEntry(filePath);
			// This second writer opens any archive already at the target path and is used only to
			// log its entry count and size.
			ArchiveWriter assembler2 = ArchiveWriter.open(archivePath);
			
			Log.logger.info(strings[189] + filePath + strings[48] + archivePath);
			if (assembler2 != null) {
				Log.logger.info(strings[70] + assembler2.getEntryCount() + strings[53]
						+ assembler2.getSize());
			}
			
			// A failed write, or an IOException, is logged and does not stop the run.
			boolean written = assembler.writeTo(archivePath);
			if (!written) {
				Log.logger.error(strings[154]);
				return;
			}
			Log.logger.info(strings[138]);
		} catch (IOException e) {
			Log.logger.error(strings[153]);
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/**
	 * The file name is the process id plus the archive suffix; for example, process 4321 gets
	 * "4321" followed by the suffix in the given directory.
	 */
	public static File lockFileFor(Path directory) {
		return directory
				.resolve(SystemProbe.getProcessId() + archiveFilter.getSuffix())
				.toFile();
	}

	/**
	 * Each file with the suffix is treated as a lock file whose base name is a process id. A file
	 * whose process no longer exists is deleted and marks a stale start. The method returns false
	 * when the directory is missing or unreadable, and in debug mode even when stale files were
	 * found.
	 */
	public static boolean cleanStaleFiles(Path dir) {
		int[] m = FileUtils2.markers();
		if (CollectionUtils.isEmptyPath(dir) || !dir.toFile().exists()) {
			Log.logger.warn(strings[162]);
			return false;
		}
		File[] al = dir.toFile().listFiles(
				(file, name) -> name.toLowerCase().endsWith(archiveFilter.getSuffix()));
		if (al == null) {
			Log.logger.warn(strings[118]);
			return false;
		}
		boolean found = false;
		for (int i = 0, n = al.length; i < n; i++) {
			final File f = al[i];

			if (!SystemProbe.hasProcess(FilenameUtils.getBaseName(f.getName()))) {
				Log.logger.warn(strings[24] + f);
				if (!f.delete()) {
					Log.logger.error(strings[183] + f);
				}
				found = true;
			}

		}
		if (Environment2.isDebug() && found) {
			Log.logger.error(strings[15]);
			return false;
		}
		return found;
	}

	private static boolean checkSafeMode(AppContext c, AppContext2 app) {
		Path lockDirectory = c.getOutputFolder();
		// A stale lock means a previous run did not end normally. In that case, unless safe mode
		// is already on, the user is asked whether to enable it.
		boolean abnormalStart = cleanStaleFiles(lockDirectory) && !Feature.SafeMode.isEnabled();
		if (abnormalStart) {
			if (app.askQuestion(new Messages(strings[87]),
					new Messages(strings[117]), NotifyLevel.QUESTION)) {
				Feature.SafeMode.setEnabled(true);
			}
		}
		lockFile = lockFileFor(lockDirectory);
		Log.logger.debug(strings[177] + lockFile );
		// If the lock file cannot be created, the method returns false without registering the
		// shutdown action.
		if (!FileIo.touch(lockFile)) {
			Log.logger.error(strings[185]);
			return false;
		}
		// The shutdown action deletes the lock file when the application shuts down normally.
		AppContext2.addShutdownAction(context -> {
			releaseLock();
		}, new LocalizedText(strings[72]));
		return true;
	}

	/**
	 * Returns false when no lock file was ever created and true when it is already gone; otherwise
	 * it returns the result of deleting it. The log line runs first, so it may print null.
	 */
	public static boolean releaseLock() {
		Log.logger.info(strings[37] + lockFile );
		if (lockFile == null) {
			return false;
		}
		if (!lockFile.exists()) {
			return true;
		}
		return lockFile .delete();
	}

	protected boolean checkRemote(Map<String, String> argList) {
		// remoteEnabled is set only by parseOptions, so the arguments must be parsed before this
		// is called.
		if (remoteEnabled) {
			return callRemote(argList);
		}
		return true;
	}

	private boolean callRemote(Map<String, String> argList) {
		int[] m = FileUtils2.markers();
		try {
			// If another instance is running, it is handed the parsed arguments. When it accepts
			// them, false tells runProject to stop this process. Otherwise this process polls
			// every 500 ms until the other instance stops and then continues.
			if (sharedRemote().isRunning()) {
				System.out.println(strings[7]);
				boolean canProcess = sharedRemote().call(argList);
				if (canProcess) {
					return false;
				}
				try {
					do {
						Thread.sleep(500);
					} while (sharedRemote().isRunning());
				} catch (RemoteException r) {
					return true;
				}
				return true;
			}
			System.out.println(strings[179]);
			return true;
		} catch (RemoteException r) {
			return true;
		} catch (InterruptedException e1) {
			Thread.currentThread().interrupt();
			Log.logger.error(strings[129]);
		}
		return false;
	}

	private static Map<String, String> parseArguments(String[] args) {
		Map<String, String> res = new HashMap<>();
		if (!CollectionUtils.isEmptyArray(args)) {
			// A single argument naming an existing path is taken as the input file, without option
			// parsing.
			if (args.length == 1 && Paths.get(args[0]).toFile().exists()) {
				res.put(strings[63], args[0]);
				return res;
			}
			return parseOptions(args);
		}
		return res;
	}

	private static Map<String, String> parseOptions(String[] args) {
		int[] m = FileUtils2.markers();
		Map<String, String> res = new HashMap<>();
		for (int i = 0; i < args.length; i++) {
			// Options are matched case-insensitively. Helpers return the index of the last
			// argument they consumed, so the loop's increment moves past any values, and
			// unrecognized arguments are ignored. Some options set global flags directly instead
			// of map entries.
			String option = args[i].toLowerCase();
			if (option.equals(strings[63]) || option.equals(strings[160]) || option.equals(strings[23])
					|| option.equals(strings[133]) || option.equals(strings[145])) {
				i = parseProjectName(args, res, i);
			} else if (option.equals(strings[83]) || option.equals(strings[146])) {
				res.put(strings[66], strings[99]);
			} else if (option.equals(strings[123])) {
				res.put(strings[80], strings[99]);
			} else if (option.equals(strings[102]) || option.equals(strings[28]) || option.equals(strings[113])
					|| option.equals(strings[147]) || option.equals(strings[93])) {
				i = parseLogFile(args, res, i);
			} else if (option.equals(strings[67])) {
				i = parseOutput(args, res, i);
			} else if (option.equals(strings[173])) {
				remoteEnabled = true;
			} else if (option.equals(strings[104])) {
				Feature.POCFeatures.setEnabled(true);
			} else if (option.equals(strings[19])) {
				Feature.SafeMode.setEnabled(true);
			} else if (option.equals(strings[103])) {
				StartupFlag.set(true);
			} else if (option.equals(strings[68])) {
				i = parsePair(args, res, i);
			} else if (option.equals(strings[120])) {
				res.put(strings[124], strings[99]);
			} else if (option.equals(strings[51])) {
				res.put(strings[194], strings[99]);
			} else if (option.equals(strings[38])) {
				res.put(strings[32], strings[99]);
			} else if (option.equals(strings[152])) {
				i = parseTriple(args, res, i);
			} else if (option.equals(strings[84]) || option.equals(strings[79])) {
				i = parseValue(args, res, i);
			} else if (option.equals(strings[13]) || option.equals(strings[171])) {
				i = parseFlagValue(args, res, i);
			} else if (option.equals(strings[58]) || option.equals(strings[76])) {
				res.put(strings[11], strings[99]);
			} else if (option.equals(strings[187]) || option.equals(strings[180]) || option.equals(strings[14])) {
				res.put(strings[193], strings[99]);
			} else if (option.equals(strings[122]) || option.equals(strings[134])) {
				i = parseKeyValue(args, res, i);
			} else if (option.equals(strings[168])) {
				i = parseRemaining(args, res, i);
			}
		}
		return res;
	}

	private static int parseKeyValue(String[] args, Map<String, String> res, int i) {
		int[] m = FileUtils2.markers();
		// When the option is last, an empty string is stored as its value.
		if (i < args.length - 1) {
			res.put(strings[122], args[++i]);
			return i;
		}
		res.put(strings[122], "");
		return i;
	}

	private static int parseFlagValue(String[] args, Map<String, String> res, int i) {
		int[] m = FileUtils2.markers();
		String string;
		// When the value is missing, a message naming the option is printed and nothing is stored;
		// the same holds for the value, output and log file helpers below.
		if (i < args.length - 1) {
			string = args[++i];
			res.put(strings[2], string);
			return i;
		}
		System.out.println(CollectionUtils.format(strings[47], new Object[]{args[i]}));
		return i;
	}

	private static int parseValue(String[] args, Map<String, String> res, int i) {
		int[] m = FileUtils2.markers();
		String string;
		if (i < args.length - 1) {
			string = args[++i];
			res.put(strings[2], "" + string);
			return i;
		}
		System.out.println(CollectionUtils.format(strings[192], new Object[]{args[i]}));
		return i;
	}

	/**
	 * Three numeric values are needed after the option. For example, with five arguments and the
	 * option at index 1, the check 1 < 2 passes and indices 2 to 4 are read. Each value is rounded
	 * to 5 decimals before formatting.
	 */
	private static int parseTriple(String[] args, Map<String, String> res, int i) {
		double v1, v2, v3;
		try {
			if (i < args.length - 3) {
				v1 = CollectionUtils.parseDouble(args[i + 1].replace("", ""));
				v2 = CollectionUtils.parseDouble(args[i + 2].replace("", ""));
				v3 = CollectionUtils.parseDouble(args[i + 3].replace("", ""));
				res.put(strings[46],
						String
								.format(strings[81],
										CollectionUtils.round(v1, 5),
										CollectionUtils.round(v2, 5),
										CollectionUtils.round(v3, 5)));
			}
		} catch (Throwable e) {
			System.err.print(Log.stackTrace(e));
			System.err.println();
		}
		// The index always advances by three, even when the values were missing or failed to
		// parse. Parse errors are printed to stderr and do not stop option parsing.
		return i + 3;
	}

	/**
	 * Works like parseTriple with two values: it needs two following arguments and always advances
	 * the index by two.
	 */
	private static int parsePair(String[] args, Map<String, String> res, int i) {
		double v1, v2;
		try {
			if (i < args.length - 2) {
				v1 = CollectionUtils.parseDouble(args[i + 1].replace("", ""));
				v2 = CollectionUtils.parseDouble(args[i + 2].replace("", ""));
				res.put(strings[40],
						String.format(strings[127],
								CollectionUtils.round(v1, 5),
								CollectionUtils.round(v2, 5)));
			}
		} catch (Throwable e) {
			System.err.print(Log.stackTrace(e));
			System.err.println();
		}
		return i + 2;
	}

	private static int parseOutput(String[] args, Map<String, String> res, int i) {
		int[] m = FileUtils2.markers();
		if (i < args.length - 1) {
			res.put(strings[65], args[++i]);
			return i;
		}
		System.out.println(CollectionUtils.format(strings[166], new Object[]{args[i]}));
		return i;
	}

	private static int parseLogFile(String[] args, Map<String, String> res, int i) {
		int[] m = FileUtils2.markers();
		String string;
		if (i < args.length - 1) {
			string = args[++i];
			res.put(strings[130], string);
			return i;
		}
		System.out.println(CollectionUtils.format(strings[74], new Object[]{args[i]}));
		return i;
	}

	private static int parseProjectName(String[] args, Map<String, String> res, int i) {
		int[] m = FileUtils2.markers();
		// Besides the input path, this option also stores a second entry, the same one a single
		// existing-path argument sets in parseArguments.
		if (i < args.length - 1) {
			i++;
			res.put(strings[63], args[i]);
			res.put(strings[80], strings[99]);
			return i;
		}
		System.out.println(CollectionUtils.format(strings[30], new Object[]{args[i]}));
		return i;
	}

	private static int parseRemaining(String[] args, Map<String, String> res, int i) {
		// This scans the whole argument array from the start, not from the current index. It
		// collects paths that follow a marked argument as zip roots for the project list loader.
		// It returns the index unchanged, so later arguments are still parsed as options.
		res.put(strings[0], strings[99]);
		String prev;
		prev = null;
		List zipRoots = new ArrayList<>();
		int[] m = FileUtils2.markers();
		for (String string : args) {
			if (string.startsWith("") || string.equals(strings[155])) {
				prev = string;
				continue;
			}
			if (prev != null && prev.contains(strings[0])) {
				zipRoots.add(FileIo.toPath(string, new String[0]));
			}
		}
		ProjectListLoader.setZipRoots(zipRoots);
		return i;
	}

	public static void registerFrontend(AppContext3 app) {
		instance.onFrontend(app);
	}

	protected void onFrontend(AppContext3 context) {
	}

	/**
	 * Stops the shared remote client, then calls the onStart hook when a launcher instance exists.
	 */
	public static void shutdown() {
		sharedRemote().stop();
		if (instance != null) {
			instance.onStart();
		}
	}

	protected void onStart() {
		Log.logger.info(strings[3]);
	}

	/**
	 * The returned name is passed to the log configuration in prepareDirectories.
	 */
	protected String getAppName() {
		return strings[116];
	}

	protected void prepareDirectories() {
		// The log folder lies under the directory named by an environment variable. If it neither
		// exists nor can be created, logging is not configured and only an error is printed.
		Path root = Paths.get(System.getenv(strings[149]), strings[56],
				strings[22]);
		File directory = root.toFile();
		if (!(directory.exists() || directory.mkdirs())) {
			System.err.println(strings[111] + directory);
			return;
		}
		Path logFile = Log.configure(root, getAppName(),
				Level.DEBUG);
		LogReporter.setTarget(null);
		// A null log file means configuration failed; this is reported on stderr, but startup
		// continues.
		if (logFile == null) {
			System.err.println(strings[89]);
		}
	}
}
