package unnamed;

/**
 * Takes a file dropped on the target field of a {@link FileCompareWindow} as the report it writes.
 */
public class TargetDropHandler extends DropHandler {

	private static final long serialVersionUID = 1L;

	public TargetDropHandler(FileCompareWindow window) {
		super(window.targetField, false, files -> window.loadTarget(files[0].getAbsolutePath(), true));
	}
}
