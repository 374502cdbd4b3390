package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.stage.FileChooser;

/**
 * A group of {@link Importer}s: {@link #GROUP} reads the model files of the program (the built-in
 * {@link ExportFormat}s and the readers plug-ins add), {@link #CLOUD} the files of cloud locations.
 */
public enum FileGroup {
	GROUP(ExportFormat.values()),
	CLOUD();

	private final List<Importer> importers = new CopyOnWriteArrayList<>();

	FileGroup(Importer... importers) {
		this.importers.addAll(Arrays.asList(importers));
	}

	/** Adds a reader to the group. */
	public void add(Importer importer) {
		this.importers.add(importer);
	}

	/** The first importer of the group that reads the file {@code entry} names, or null. */
	public Importer findImporter(FileEntry entry) {
		File file = new File(entry.getName());
		for (Importer importer : this.importers) {
			if (importer.matches(file)) {
				return importer;
			}
		}
		return null;
	}

	/**
	 * The file-chooser filters of the group: one for each importer, after one for all of them when
	 * {@code allSupported}, and followed by one for any file when {@code anyFile}.
	 */
	public List<FileChooser.ExtensionFilter> getFilters(boolean allSupported, boolean anyFile) {
		List<FileChooser.ExtensionFilter> filters = new ArrayList<>();
		List<String> patterns = new ArrayList<>();
		for (Importer importer : this.importers) {
			String pattern = "*" + importer.getType().getExtension();
			patterns.add(pattern);
			filters.add(new FileChooser.ExtensionFilter(importer.getType().getExtension().substring(1).toUpperCase() + " (" + pattern + ")", pattern));
		}
		if (allSupported) {
			filters.add(0, new FileChooser.ExtensionFilter("All supported files", patterns));
		}
		if (anyFile) {
			filters.add(new FileChooser.ExtensionFilter("All files", "*.*"));
		}
		return filters;
	}
}
