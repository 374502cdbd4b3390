package unnamed;

/**
 * A window that shows data of the project and shows it anew when the data change.
 */
public interface RefreshListener {

	/** The data shown were changed. */
	void onDataChanged(ChangeEvent2 e);
}
