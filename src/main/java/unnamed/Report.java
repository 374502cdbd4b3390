package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventListener;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The import controller of the import window: it imports files into a node of the project (its properties keep
 * the files of each {@link FieldKind}), and reports on the last import: the files that are new, those that were
 * updated, the errors, the findings by category (for the result dialog), and the table of the outcome.
 */
public class Report {

	/** The keys of the findings (keys of {@link Messages}). */
	public static final String NO_TARGET = "import.notarget", MISSING_FILE = "import.missing",
			UNKNOWN_KIND = "import.unknownkind", ALREADY_IMPORTED = "import.present";

	/** A finding of an import: of a file, on the line of that file in the list imported (from 1). */
	record ImportFinding(Category getCategory, String getKey, int getLine) implements Finding {

		@Override
		public boolean isHidden() {
			return false;
		}

		@Override
		public Map<String, EventListener> getExtras() {
			return Collections.emptyMap();
		}
	}

	private final App2 session;
	private final ProjectDocument document;
	private final List<String> newEntries = new ArrayList<>();
	private final List<String> updatedEntries = new ArrayList<>();
	private final List<String> errors = new ArrayList<>();
	private FindingSource findings = new FindingSource();
	private ImportResultTable resultTable;
	private Path path;

	/** The controller of imports into the project of {@code session}, shown in {@code document}. */
	public Report(App2 session, ProjectDocument document) {
		this.session = session;
		this.document = document;
	}

	/**
	 * Imports {@code files} into {@code target}: each file goes under the key of its kind, unless the node has it
	 * already, in which case it counts as updated when {@code replace} is set, and is skipped with a warning
	 * otherwise; an image the document shows already is skipped with a warning too. Missing files, files of no known
	 * kind and a missing target are errors. {@code progress} gets the share done (0 to 1) after each file. The
	 * listeners of the node are told when it changed.
	 */
	public synchronized void importFiles(List<File> files, NodeProperties target, boolean replace,
			Consumer<Float> progress) {
		newEntries.clear();
		updatedEntries.clear();
		errors.clear();
		findings = new FindingSource();
		if (files.isEmpty())
			return;
		path = files.size() == 1 ? files.get(0).toPath() : files.get(0).toPath().getParent();
		if (target == null) {
			errors.add(path.toString());
			findings.add(new ImportFinding(Category.ERROR, NO_TARGET, 0));
			Log.logger.error("Import of {}: no target node", path);
		} else {
			for (int i = 0; i < files.size(); i++) {
				importFile(files.get(i), i + 1, target, replace);
				progress.accept((i + 1) / (float) files.size());
			}
			if (!newEntries.isEmpty() || !updatedEntries.isEmpty())
				target.getEvents().fire(ChangeType.STRUCTURE_MODIFIED, target, false, null);
		}
		if (resultTable == null)
			resultTable = new ImportResultTable();
		Log.logger.info("Import into {} of {}: {} new, {} updated, {} errors (session {})", target, path,
				newEntries.size(), updatedEntries.size(), errors.size(), session);
	}

	private void importFile(File file, int line, NodeProperties target, boolean replace) {
		String name = file.getName();
		FieldKind kind = FieldKind.of(name);
		if (!file.isFile()) {
			errors.add(name);
			findings.add(new ImportFinding(Category.ERROR, MISSING_FILE, line));
		} else if (kind == null) {
			errors.add(name);
			findings.add(new ImportFinding(Category.ERROR, UNKNOWN_KIND, line));
		} else if (isShown(name, document)) {
			findings.add(new ImportFinding(Category.WARNING, ALREADY_IMPORTED, line));
		} else {
			List<String> present = filesOf(target, kind);
			String entry = file.getAbsolutePath();
			if (!present.contains(entry)) {
				present.add(entry);
				newEntries.add(name);
			} else if (replace) {
				updatedEntries.add(name);
			} else {
				findings.add(new ImportFinding(Category.WARNING, ALREADY_IMPORTED, line));
			}
		}
	}

	/**
	 * Puts {@code entry} into {@code byKind} under its kind, unless its file does not exist, is of no known kind, or
	 * is already an image of one of the document's entries.
	 *
	 * @return whether it was put
	 */
	public boolean tryCollect(FileEntry entry, ProjectDocument document, Map<FieldKind, List<FileEntry>> byKind) {
		FieldKind kind = FieldKind.of(entry.getName());
		if (kind == null || !entry.exists() || isShown(entry.getName(), document))
			return false;
		byKind.computeIfAbsent(kind, k -> new ArrayList<>()).add(entry);
		return true;
	}

	private static boolean isShown(String name, ProjectDocument document) {
		for (FileNode2 node : document.entries)
			if (name.equals(fileName(node.leftImagePath)) || name.equals(fileName(node.rightImagePath)))
				return true;
		return false;
	}

	private static String fileName(String path) {
		return path == null ? null : new File(path).getName();
	}

	/** Adds the files of {@code entries} (of {@code kind}; none when null) to those {@code target} keeps. */
	public void apply(FieldKind kind, NodeProperties target, List<FileEntry> entries) {
		if (entries == null || entries.isEmpty())
			return;
		if (target == null) {
			Log.logger.error("No target node for {} {} files", entries.size(), kind);
			return;
		}
		List<String> present = filesOf(target, kind);
		for (FileEntry entry : entries)
			if (!present.contains(entry.getName()))
				present.add(entry.getName());
	}

	@SuppressWarnings("unchecked")
	private static List<String> filesOf(NodeProperties target, FieldKind kind) {
		Object files = target.getProperty(kind.key());
		if (!(files instanceof List)) {
			files = new ArrayList<String>();
			target.put(kind.key(), files);
		}
		return (List<String>) files;
	}

	/** The names of the files the last import added. */
	public List<String> getNewEntries() {
		return new ArrayList<>(newEntries);
	}

	/** The names of the files the last import found present and replaced. */
	public List<String> getUpdatedEntries() {
		return new ArrayList<>(updatedEntries);
	}

	/** The names of the files the last import could not take. */
	public List<String> getErrors() {
		return new ArrayList<>(errors);
	}

	/** The findings of the last import. */
	public FindingSource getFindingSource() {
		return findings;
	}

	/** The number of findings of the last import. */
	public int getFindingCount() {
		return findings.size();
	}

	/** The file imported last (its folder when there were several), or null before any import. */
	public Path getPath() {
		return path;
	}

	/** The table of the outcome of the imports, or null before the first. */
	public ImportResultTable getResultTable() {
		return resultTable;
	}
}
