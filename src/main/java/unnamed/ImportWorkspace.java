package unnamed;

import java.nio.file.Path;
import java.util.List;

/**
 * The folders an import works with, as tabs that open in the desktop's file manager: the workspace folder (0) and
 * the import folder (1), taken from the user's settings.
 */
public class ImportWorkspace {

	private final AppContext context;

	/** The folders of the settings {@code context}. */
	public ImportWorkspace(AppContext context) {
		this.context = context;
	}

	/** The settings the folders come from. */
	public AppContext getContext() {
		return context;
	}

	/** The workspace folder and the import folder. */
	public List<Tab> getTabs() {
		return List.of(new Tab(DirectoryPaths.getInstance().getFolderRoot()), new Tab(context.getImportPath()));
	}

	/** The workspace the folders serve, as it stands: the current one, with the property keys chosen for it. */
	public Workspace getSnapshot() {
		return Workspace.current();
	}

	/** What is selected in the workspace: the elements its maps show (see {@link Project#select}). */
	public MapSelection getSelection() {
		return new MapSelection();
	}

	/** A folder that opens in the desktop's file manager. */
	public static class Tab {

		private final Path folder;

		Tab(Path folder) {
			this.folder = folder;
		}

		/** Shows the folder in the file manager. */
		public void open() {
			Desktop2.open(folder.toFile());
		}
	}

	/** The elements selected in the workspace, which the maps (top views) of the program show. */
	public static class MapSelection {

		/** Draws the maps anew, so that they show the elements as they are now selected. */
		public void refresh() {
			for (ItemSource map : AppContext2.getInstance().getViews(ViewType.TOP_VIEW))
				map.getContent().repaint();
		}
	}
}
