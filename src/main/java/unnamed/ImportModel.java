package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * The model of an import from the workspace's import folder into the workspace folder
 * ({@link DirectoryPaths#getFolderRoot()}): which folders it looks at, the files it finds with what the import would
 * do with each ({@link ItemState}), and the table that shows them ({@link Column2}). A file of the workspace counts
 * as deleted when the import folder has its folder but not the file; the files at the top of the workspace never do.
 */
public class ImportModel {

	/** The import model of the application. */
	public static final ImportModel instance = new ImportModel();

	/** Where the current import reads from, whether that folder is read, and whether files already there stay. */
	public static final State state = new State();

	/** The names of the folders the import looks at. */
	public List<String> selected = new ArrayList<>();

	/** The table of the files found, one row a file. */
	public final JTable table;

	private final FileTable model = new FileTable();
	private final List<Row> rows = new ArrayList<>();
	private final List<Row> shown = new ArrayList<>();
	private final Map<Integer, TableColumn> hidden = new LinkedHashMap<>();
	private Set<String> checked = new HashSet<>();
	private String filter = "";
	private boolean include;
	private boolean selectedFoldersOnly;
	private boolean autoRefresh;

	/** The state of the current import. */
	public static class State {
		public Path path;
		public boolean loaded;
		public boolean keepExisting;
	}

	/** A file of the import folder or of the workspace, under its path relative to either. */
	private static class Row {
		final String file;
		ItemState itemState;
		boolean selection = true;
		boolean filtered;
		boolean ignored;

		Row(String file) {
			this.file = file;
		}
	}

	public ImportModel() {
		table = new JTable(model);
	}

	/** The key of the current import: its folder, or an empty text before one is chosen. */
	public static String currentKey() {
		return state.path == null ? "" : state.path.toString();
	}

	/** Same as {@link #currentKey()}. */
	public static String state() {
		return currentKey();
	}

	/** Takes the column at {@code index} of the table model out of the view. */
	public void hideColumn(int index) {
		int viewIndex = table.convertColumnIndexToView(index);
		if (viewIndex >= 0) {
			TableColumn column = table.getColumnModel().getColumn(viewIndex);
			table.removeColumn(column);
			hidden.put(index, column);
		}
	}

	/**
	 * Sets which files the table leaves out at the next {@link #update()}: those named in {@code checkedFiles} (see
	 * {@link AppContext#getCheckedFiles()}); with a {@code filterText}, those whose name holds it ({@code include}
	 * false) or does not ({@code include} true); with {@code selectedOnly}, those outside the {@link #selected} folders.
	 */
	public void applyFilter(String checkedFiles, String filterText, boolean include, boolean selectedOnly) {
		this.checked = new HashSet<>(Arrays.asList(checkedFiles.split(File.pathSeparator)));
		this.filter = filterText;
		this.include = include;
		this.selectedFoldersOnly = selectedOnly;
	}

	/** Reads the import folder and the workspace folder anew and shows the files that pass the filter. */
	public void update() {
		Map<String, Boolean> selection = new LinkedHashMap<>();
		for (Row row : rows)
			selection.put(row.file, row.selection);
		rows.clear();
		if (state.loaded && state.path != null) {
			Path target = DirectoryPaths.getInstance().getFolderRoot();
			Set<String> sources = list(state.path);
			Set<String> folders = new HashSet<>();
			for (String file : sources) {
				Row row = new Row(file);
				Path copy = target.resolve(file);
				row.itemState = !Files.exists(copy) ? ItemState.NEW
						: state.path.resolve(file).toFile().lastModified() > copy.toFile().lastModified() ? ItemState.OUTDATED
								: ItemState.UNCHANGED;
				rows.add(row);
				if (!folderOf(file).isEmpty())
					folders.add(folderOf(file));
			}
			for (String file : list(target))
				if (!sources.contains(file) && folders.contains(folderOf(file))) {
					Row row = new Row(file);
					row.itemState = ItemState.DELETED;
					rows.add(row);
				}
		}
		shown.clear();
		for (Row row : rows) {
			row.selection = selection.getOrDefault(row.file, true);
			String name = new File(row.file).getName();
			row.ignored = checked.contains(row.file);
			row.filtered = !filter.isEmpty() && name.contains(filter) != include
					|| selectedFoldersOnly && !selected.contains(originOf(row.file));
			if (!row.ignored && !row.filtered && row.itemState != ItemState.UNCHANGED)
				shown.add(row);
		}
		model.fireTableDataChanged();
	}

	/** The number of shown files in each state, at {@link ItemState#countIndex()}; all 0 while no folder is read. */
	public int[] countByState(boolean loaded) {
		int[] counts = new int[ItemState.values().length];
		if (loaded)
			for (Row row : shown)
				counts[row.itemState.countIndex()]++;
		return counts;
	}

	/** Reads the folders anew now and, with {@code auto} set, also each time the view is shown anew. */
	public void setAutoRefresh(boolean auto) {
		this.autoRefresh = auto;
		update();
	}

	/** Shows the table anew: read anew from the folders while {@link #setAutoRefresh(boolean)} is on. */
	public void refreshView() {
		if (autoRefresh)
			update();
		else
			model.fireTableDataChanged();
	}

	/** Forgets the import: its folder, its files and the hidden columns. */
	public void clear() {
		rows.clear();
		shown.clear();
		state.path = null;
		state.loaded = false;
		for (Map.Entry<Integer, TableColumn> entry : hidden.entrySet())
			table.addColumn(entry.getValue());
		hidden.clear();
		model.fireTableDataChanged();
	}

	/**
	 * Imports the shown files that are ticked, in the background: copies the new ones, and the outdated ones unless
	 * existing files are kept, into the workspace folder, and deletes there the copies whose source is gone (unless
	 * kept). Completes with whether every file went through.
	 */
	public CompletableFuture<Boolean> runImport() {
		Path source = state.path;
		Path target = DirectoryPaths.getInstance().getFolderRoot();
		boolean keep = state.keepExisting;
		List<Row> work = new ArrayList<>();
		for (Row row : shown)
			if (row.selection)
				work.add(row);
		return CompletableFuture.supplyAsync(() -> {
			boolean done = true;
			List<String> imported = new ArrayList<>();
			for (Row row : work) {
				try {
					Path copy = target.resolve(row.file);
					if (row.itemState == ItemState.NEW || row.itemState == ItemState.OUTDATED && !keep) {
						Files.createDirectories(copy.getParent());
						Files.copy(source.resolve(row.file), copy, StandardCopyOption.REPLACE_EXISTING,
								StandardCopyOption.COPY_ATTRIBUTES);
						imported.add(row.file);
					} else if (row.itemState == ItemState.DELETED && !keep) {
						Files.deleteIfExists(copy);
					}
				} catch (IOException e) {
					Log.logger.error(Log.describe(e));
					done = false;
				}
			}
			AppContext.getInstance().addCheckedFiles(imported);
			SwingUtilities.invokeLater(this::update);
			return done;
		});
	}

	/** The files under {@code root}, as paths relative to it with '/' between the names. */
	private static Set<String> list(Path root) {
		Set<String> files = new TreeSet<>();
		if (!Files.isDirectory(root))
			return files;
		try (Stream<Path> walk = Files.walk(root)) {
			walk.filter(Files::isRegularFile).forEach(p -> files.add(root.relativize(p).toString().replace('\\', '/')));
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
		} catch (UncheckedIOException e) {
			Log.logger.error(Log.describe(e.getCause()));
			files.clear();
		}
		return files;
	}

	private static String folderOf(String file) {
		int slash = file.lastIndexOf('/');
		return slash < 0 ? "" : file.substring(0, slash);
	}

	/** The folder of the workspace that the file lies in, or an empty text for one at the top. */
	private static String originOf(String file) {
		int slash = file.indexOf('/');
		return slash < 0 ? "" : file.substring(0, slash);
	}

	/** The shown files, one row each, in the columns of {@link Column2}. */
	private class FileTable extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		@Override
		public int getRowCount() {
			return shown.size();
		}

		@Override
		public int getColumnCount() {
			return Column2.values().length;
		}

		@Override
		public String getColumnName(int column) {
			return Column2.values()[column].header();
		}

		@Override
		public Class<?> getColumnClass(int column) {
			return column == Column2.selectionColumn.columnIndex() ? Boolean.class : Object.class;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return column == Column2.selectionColumn.columnIndex();
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			shown.get(row).selection = Boolean.TRUE.equals(value);
		}

		@Override
		public Object getValueAt(int index, int column) {
			Row row = shown.get(index);
			Path file = (row.itemState == ItemState.DELETED ? DirectoryPaths.getInstance().getFolderRoot() : state.path)
					.resolve(row.file);
			switch (Column2.values()[column]) {
			case selectionColumn:
				return row.selection;
			case stateColumn:
				return Messages.get("import." + row.itemState.name());
			case fileNameColumn:
				return row.file;
			case nameColumn:
				return FileNames.baseName(file).toString();
			case originColumn:
				return originOf(row.file);
			case dateColumn:
				return new Date(file.toFile().lastModified());
			case idColumn:
				return index + 1;
			case chargeColumn:
				return file.toFile().length();
			case projectNameColumn:
				return DirectoryPaths.getInstance().getFolderRoot().getFileName();
			case projectIdColumn:
				return DirectoryPaths.getInstance().getFolderRoot().resolve(row.file);
			case originUserColumn:
				try {
					return Files.getOwner(file).getName();
				} catch (IOException e) {
					return "";
				}
			case importedIdColumn:
				return row.itemState != ItemState.NEW;
			case filteredColumn:
				return row.filtered;
			default:
				return row.ignored;
			}
		}
	}
}
