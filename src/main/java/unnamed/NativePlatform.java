package unnamed;

/**
 * The platform native libraries are loaded for: the default one, or a 64-bit JVM, whose libraries lie in a folder
 * of their own (see {@link PluginPaths#dir64()}).
 */
public final class NativePlatform {

	private NativePlatform() {
	}

	/** Whether the JVM runs on the default platform, not a 64-bit one. */
	public static boolean isDefault() {
		return !System.getProperty("os.arch").contains("64");
	}
}
