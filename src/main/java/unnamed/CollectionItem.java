package unnamed;

/**
 * A collection of elements of the library (a playlist) shown in a table of the main window: its context menu is
 * that of {@link ContextMenus#buildCollectionMenu}.
 */
public interface CollectionItem extends EditableItem, ActionProvider {

	/** Whether the user may add elements to the collection. */
	boolean isEditable();
}
