package unnamed;

/**
 * Installed on the archive format combo of a {@link BackupWindow}: the format changes the space the
 * compressed copies need, so the destination and its free space are checked again ({@link MoveAction}).
 */
public class FormatAction extends MoveAction {

	/** @param window the window whose combo it serves */
	public FormatAction(BackupWindow window) {
		super(window);
	}
}
