package unnamed;

/**
 * A global guard flag that the file choosers lower while one of their dialogs is open and raise again when it
 * closes. It is up (true) whenever no file dialog is open.
 */
public final class DialogGuard {

	private static volatile boolean guard = true;

	private DialogGuard() {
	}

	/** Raises (true) or lowers (false) the guard. */
	public static void setGuard(boolean guard) {
		DialogGuard.guard = guard;
	}

	/** Same as {@link #setGuard(boolean)}, under the name other choosers use. */
	public static void setEnabled(boolean enabled) {
		setGuard(enabled);
	}

	/** Whether the guard is up, that is, no file dialog is open. */
	public static boolean guard() {
		return guard;
	}

	/**
	 * The properties that a book of content of {@code kind} made through a dialog starts with: its kind (the
	 * constant's name) under "kind" and its title under "title".
	 */
	public static PropertyMap propertiesFor(VersionInfo2 kind) {
		PropertyMap properties = new PropertyMap();
		properties.put("kind", kind.name());
		properties.put("title", kind.getTitle());
		return properties;
	}
}
