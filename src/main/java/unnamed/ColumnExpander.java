package unnamed;

/**
 * The expander of table columns of the running program. This program makes none, so the flag that method
 * signatures read ({@link PropertyMap#isActive()}) stays as it is.
 */
public final class ColumnExpander {

	private ColumnExpander() {
	}

	/** The column expander of the program, or null while there is none. */
	public static ColumnExpander getInstance() {
		return null;
	}
}
