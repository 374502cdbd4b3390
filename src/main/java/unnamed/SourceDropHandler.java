package unnamed;

/**
 * Takes a folder dropped on the source field of a {@link FileCompareWindow} as its source.
 */
public class SourceDropHandler extends DropHandler {

	private static final long serialVersionUID = 1L;

	public SourceDropHandler(FileCompareWindow window) {
		super(window.sourceField, false, files -> window.loadSource(files[0].getAbsolutePath()));
	}
}
