package unnamed;

/**
 * What a project does with one of its imported files: open it with the program the system has for it, or send
 * it into the project again (import it anew into its layer).
 */
public class FileActions {

	private final Project project;

	/** The file actions of {@code project}. */
	public FileActions(Project project) {
		this.project = project;
	}

	/** Opens the file of {@code file} with the system's program; tells {@code progress} how it went. */
	public boolean open(ProjectFile2 file, ProgressListener progress) {
		boolean opened = Desktop2.open(file.getFile());
		if (!opened) {
			progress.addMessage(Messages.get("file.notOpened", file.getFile()));
		}
		return opened;
	}

	/** Imports the file of {@code file} into the project again, at its track; tells {@code progress} how it went. */
	public boolean send(ProjectFile2 file, ProgressListener progress) {
		progress.start();
		boolean sent = file.exportTo(this.project, file.getTrack(), true, false, null);
		progress.finish();
		return sent;
	}
}
