package unnamed;

import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.CodeSource;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * How the program runs: flags read from system properties ({@code -Dapp.debug=true} and so on) and facts about
 * the installation and console. Each flag's default is the ordinary run of a user.
 */
public final class Environment2 {

	private static final AtomicInteger markerParts = new AtomicInteger();

	private Environment2() {
	}

	private static boolean flag(String name, boolean defaultValue) {
		String value = System.getProperty(name);
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}

	/** Debug run ({@code app.debug}, default false): extra checks and log output. */
	public static boolean isDebug() {
		return flag("app.debug", false);
	}

	/** Same as {@link #isDebug()}. */
	public static boolean isDebugMode() {
		return isDebug();
	}

	/** Run from a development tree ({@code app.development}, default false): local plugin and tool folders. */
	public static boolean isDevelopment() {
		return flag("app.development", false);
	}

	/** Whether the program runs from a packaged jar rather than from a folder of classes. */
	public static boolean isPackaged() {
		CodeSource source = Environment2.class.getProtectionDomain().getCodeSource();
		if (source == null || source.getLocation() == null)
			return false;
		try {
			Path location = Paths.get(source.getLocation().toURI());
			return Files.isRegularFile(location);
		} catch (URISyntaxException | IllegalArgumentException e) {
			return false;
		}
	}

	/** Advanced mode ({@code app.advanced}, default true): the extra expert controls are offered. */
	public static boolean isAdvancedMode() {
		return flag("app.advanced", true);
	}

	/** Optional extras of the panels ({@code app.extras}, default true) are shown. */
	public static boolean isEnabled() {
		return flag("app.extras", true);
	}

	/** Logging to the log file is switched off ({@code app.nolog}, default false). */
	public static boolean isDisabled() {
		return flag("app.nolog", false);
	}

	/** Batch run ({@code app.batch}, or no console to talk to): nothing waits for the user. */
	public static boolean isBatchMode() {
		return flag("app.batch", false) || System.console() == null;
	}

	/** Whether a tool started without arguments takes its default arguments ({@code app.defaultArgs}, default true). */
	public static boolean useDefaultArguments() {
		return flag("app.defaultArgs", true);
	}

	/** Whether console lines end in a line feed (every platform but the old Mac OS, which ends them in "\r"). */
	public static boolean usesNewline() {
		return !"\r".equals(System.lineSeparator());
	}

	/** Called when a model holds the marker part: counts it and logs it in debug runs. */
	public static void onMarkerPart() {
		int count = markerParts.incrementAndGet();
		if (isDebug())
			Log.logger.debug("marker part #" + count);
	}

	/** Checks the environment: logs, in debug runs, the Java version and platform the program runs on. */
	public static void check() {
		if (isDebug())
			Log.logger.debug(System.getProperty("java.version") + " " + System.getProperty("os.name") + " "
					+ System.getProperty("os.arch") + (isPackaged() ? " packaged" : ""));
	}
}
