package unnamed;

/**
 * An entry of the path from the top of an imported model down to the element being read: the project element made
 * for an assembly, under which the elements below it are put.
 */
public class PathEntry {

	private final Project key;

	public PathEntry(Project key) {
		this.key = key;
	}

	/** The element made for the assembly. */
	public Project getKey() {
		return key;
	}
}
