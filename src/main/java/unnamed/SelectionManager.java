package unnamed;

/**
 * Tells which item of the project is selected (see {@link App#select(Column3)}).
 */
public final class SelectionManager {

	private SelectionManager() {
	}

	/** The item selected last, or null while none (or no item that can be created) is. */
	public static ActiveItem getSelection() {
		return App.getProject() instanceof ActiveItem item ? item : null;
	}
}
