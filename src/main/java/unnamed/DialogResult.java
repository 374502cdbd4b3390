package unnamed;

import java.nio.file.Path;

/**
 * What a document dialog ({@link FileSetupDialog}) ended with: the state of the document's file, the file, and the
 * report of what went wrong on the way.
 */
public class DialogResult {

	private FileResult result = FileResult.CANCELED;
	private Path file;

	/** The state of a document's file after a dialog or in the validation history (in: received, out: sent). */
	public enum FileResult {
		FILEOK, CANCELED, REMOVED, INPENDING, INREFUSED, INVALIDATED, OUTPENDING, OUTREFUSED, OUTVALIDATED
	}

	/** The end of a dialog that was closed without saving. */
	public DialogResult() {
	}

	/** The end of a dialog that saved (or failed to save) {@code file}. */
	public DialogResult(FileResult result, Path file) {
		this.result = result;
		this.file = file;
	}

	public FileResult fileResult() {
		return result;
	}

	public void setResult(FileResult result) {
		this.result = result;
	}

	/** The report of the dialog's work on its file. */
	public Progress progress() {
		return new Progress();
	}

	/** Reports the problems of the dialog's work on its file to the program's log. */
	public class Progress {

		public void error(String message) {
			Log.logger.error(file + ": " + message);
		}
	}
}
