package unnamed;

/**
 * What the dialogs do with a single part of the project.
 */
public final class ItemHandler {

	private ItemHandler() {
	}

	/** Has the views draw {@code item} of the import of {@code dialog} again, unless it was deleted. */
	public static void handle(ImportDialog2 dialog, BodyPart item, AppContext settings, AppContext3 app) {
		if (!item.isDeleted())
			item.refresh();
	}
}
