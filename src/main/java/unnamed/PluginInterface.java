package unnamed;

import annotations.Nullable;

import java.io.File;
import java.util.List;

/**
 * A plug-in that {@link PluginScanner} loads from a JAR (or from the class path) and initialises with the host.
 */
public interface PluginInterface {

	/**
	 * Initialises the plug-in once it is loaded.
	 * @return whether the plug-in is ready for use
	 */
	boolean initialize(@Nullable AppContext2 context, @Nullable PluginScanner scanner);

	/** Whether {@link #initialize} has succeeded. */
	boolean isInitialized();

	/** Keeps the class loader that loaded the plug-in. */
	void setPluginClassLoader(ClassLoader loader);

	/** Adds the plug-in's context-menu entries for {@code item} to {@code entries}. */
	void attach(Object item, List<MenuEntry> entries);

	/** Whether the plug-in handles {@code file}. */
	boolean accepts(File file);

	/** The formats that the plug-in reads. */
	FormatSet getInputFormats();

	/** The formats that the plug-in writes. */
	FormatSet getOutputFormats();

	/** The name under which the scanner registers the plug-in: its class name. */
	default String getName() {
		return getClass().getName();
	}

	/** A plug-in is valid when it names the formats it reads and writes. */
	default boolean isValid() {
		return getInputFormats() != null && getOutputFormats() != null;
	}
}
