package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

import unnamed.DialogResult.FileResult;

/**
 * What the dialogs do with a single part of the project and its document.
 */
public final class ItemHandler {

	private ItemHandler() {
	}

	/** Has the views draw {@code item} of the import of {@code dialog} again, unless it was deleted. */
	public static void handle(ImportDialog2 dialog, BodyPart item, AppContext settings, AppContext3 app) {
		if (!item.isDeleted())
			item.refresh();
	}

	/**
	 * Fills in the document that {@code dialog} saves for the part {@code session} in {@code folder} of the
	 * workspace: its version, description and the notes of its history; a pending document waits for validation.
	 * The part keeps the document's file, version and history state.
	 *
	 * @return {@link FileResult#FILEOK} when the folder takes the file, else {@link FileResult#OUTREFUSED}
	 */
	public static DialogResult createResult(FileSetupDialog dialog, BodyPart session, DirectoryPaths workspace,
			String filename, Path folder, String revision, String origin, String description, ItemOptions document,
			boolean pending, String notes) {
		document.setVersion(revision);
		document.setDescription(description);
		document.setFolderName(workspace.root().relativize(folder.toAbsolutePath()).toString());
		if (pending)
			document.setState(DocumentStatus.PENDING, false);
		session.setProperty(DocProperty.PATH.name(), document.path().toString(), false);
		session.setProperty(DocProperty.VERSION.name(), revision, false);
		session.setProperty(DocProperty.STATE.name(), pending ? FileResult.OUTPENDING.name() + " " + notes : null, true);
		return new DialogResult(Files.isDirectory(folder) && Files.isWritable(folder) ? FileResult.FILEOK
				: FileResult.OUTREFUSED, document.path());
	}
}
