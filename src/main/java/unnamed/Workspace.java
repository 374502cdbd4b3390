package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The space the user works in: the open document, the scene context its items live in, and a temporary folder
 * for files made along the way. There is a current one, made (empty) on first use.
 */
public class Workspace {

	/** How far (in scene units) tracked items are planned around a viewpoint (a user setting). */
	public static int maxCost = 500;
	/** Items nearer to a viewpoint than this (in scene units) may be culled as too near (a user setting). */
	public static double minDistance = 0.5;

	private static Workspace current;

	private final Document3 document;
	private final Context context;
	private Path tempDir;
	private final ObjectList items = new ObjectList();

	/** A workspace on {@code document} whose items live in {@code context}. */
	public Workspace(Document3 document, Context context) {
		this.document = document;
		this.context = context;
	}

	/** The current workspace; made on first use, with no document and an empty context. */
	public static synchronized Workspace current() {
		if (current == null)
			current = new Workspace(null, new Context());
		return current;
	}

	/** The open document, or null. */
	public Document3 getDocument() {
		return document;
	}

	/** The context the document's items live in. */
	public Context getContext() {
		return context;
	}

	/** The page editor shown in the program's windows, or null when none is (see {@link AppContext2#getActiveEditor()}). */
	public HtmlPageEditor getEditor() {
		return AppContext2.getInstance().getActiveEditor();
	}

	/**
	 * The path of the workspace's temporary folder, made on first use.
	 *
	 * @throws UncheckedIOException when it cannot be made
	 */
	public synchronized String tempDir() {
		if (tempDir == null) {
			try {
				tempDir = Files.createTempDirectory("workspace");
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return tempDir.toString();
	}

	/** The property keys chosen for the workspace. */
	public ObjectList getItems() {
		return items;
	}
}
