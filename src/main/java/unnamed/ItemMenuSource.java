package unnamed;

/**
 * A table of the main window whose context menu can add an element to a collection.
 */
public interface ItemMenuSource {

	/** Adds a new element of the library of {@code controller} to {@code collection}. */
	void addItem(Project4 controller, EditableItem collection);
}
