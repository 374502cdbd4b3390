package unnamed;

import java.util.prefs.Preferences;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * The store of what the views of the open project keep between runs, and the way to the open project itself: the
 * open document, the project's root, its coordinate reference.
 * <p>
 * A table registered with the store (by its name) gets the column widths it had when last shown, and each change
 * of them is kept in the user's preferences.
 */
public class ConfigStore {

	private static ConfigStore instance;
	private static ProjectDocument document;

	private final Preferences tables = Preferences.userNodeForPackage(ConfigStore.class).node("tables");

	/** The store, made on first use. */
	public static synchronized ConfigStore getInstance() {
		if (instance == null) {
			instance = new ConfigStore();
		}
		return instance;
	}

	/** The document that is open; an empty one when none was opened. */
	public static synchronized ProjectDocument currentDocument() {
		if (document == null) {
			document = new ProjectDocument();
		}
		return document;
	}

	/** The root element of the open project (its main folder). */
	public static Project getProject() {
		return App.getConverter().getNodeCopier().getMainFolder();
	}

	/** The name, folder and coordinate reference of the open project. */
	public static ActiveProjectInfo getActiveProjectInfo() {
		Document3 project = App.getConverter();
		return new ActiveProjectInfo(project.getName(), project.getRootPath(), project.getTransform(false));
	}

	/** Same as {@link #getProject()}, as the part it is. */
	public BodyPart getRoot() {
		return App.getConverter().getNodeCopier().getMainFolder();
	}

	/**
	 * Registers a view of the project. A table with a name gets back its saved column widths, and from then on
	 * keeps them when they change; other views are left as they are.
	 */
	public void register(Object view) {
		if (!(view instanceof JTable table) || table.getName() == null)
			return;
		Preferences widths = tables.node(table.getName());
		for (int i = 0; i < table.getColumnCount(); i++) {
			TableColumn column = table.getColumnModel().getColumn(i);
			String key = String.valueOf(column.getIdentifier());
			int width = widths.getInt(key, -1);
			if (width > 0)
				column.setPreferredWidth(width);
			column.addPropertyChangeListener(event -> {
				if ("width".equals(event.getPropertyName()))
					widths.putInt(key, column.getWidth());
			});
		}
	}
}
