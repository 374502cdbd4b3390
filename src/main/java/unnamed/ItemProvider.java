package unnamed;

/**
 * An object that gives values of its own by key, for tables and templates.
 */
public interface ItemProvider {

	/**
	 * The value of {@code key}, narrowed by {@code parts} (for example the parts of a column path), or null when
	 * there is none.
	 */
	Object lookup(String key, String... parts);
}
