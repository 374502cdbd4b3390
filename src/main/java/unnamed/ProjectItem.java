package unnamed;

/**
 * A project that a run of the program works on, as the app context holds it.
 */
public interface ProjectItem {

	/** The name of the project's entry, as logs name it. */
	String getEntryName();
}
