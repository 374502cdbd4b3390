package unnamed;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes a converted model as an archive of the program's model format: its model stream, the files linked to it
 * (textures) and the files its items refer to.
 */
public class ModelExporter {

	private final ExportFormat format;
	private final boolean overwrite;
	private final String name;
	private final File directory;
	private final byte[] data;
	private final Map<String, String> references;
	private final ProgressLog progress;
	private Map<Path, Path> linkedFiles = new LinkedHashMap<>();

	/**
	 * The export of the model {@code body}.
	 *
	 * @param format     the format of the archive
	 * @param overwrite  whether an archive of that name is replaced
	 * @param name       the archive's name, without extension
	 * @param directory  the folder the archive is written to
	 * @param data       the model stream of {@code body}
	 * @param references the files the items refer to, by the item's name
	 * @param progress   told the part done while the archive is packed, or null
	 */
	public ModelExporter(BodyPart body, BodyPart selection, ExportFormat format, boolean overwrite, boolean readOnly,
			boolean withChildren, BodyPart origin, boolean applyOrigin, LayerBuilder layer, Document3 document,
			String name, File directory, byte[] data, boolean compress, Map<String, String> references,
			Map<String, List<IndexEntry>> attachments, ProgressLog progress) {
		this.format = format;
		this.overwrite = overwrite;
		this.name = name;
		this.directory = directory;
		this.data = data;
		this.references = references;
		this.progress = progress;
	}

	/** The files linked to the model, each with its path inside the archive. */
	public void setLinkedFiles(Map<Path, Path> linkedFiles) {
		this.linkedFiles = linkedFiles;
	}

	/**
	 * Writes the archive: the model stream, the linked files and the list of referred files. False when the archive
	 * exists and may not be replaced.
	 */
	public boolean export() throws IOException {
		File archive = new File(directory, name + format.getType().getName());
		if (archive.exists() && !overwrite)
			return false;
		Path folder = Files.createTempDirectory(name);
		try {
			Files.write(folder.resolve(name + ".bin"), data);
			for (Map.Entry<Path, Path> link : linkedFiles.entrySet())
				ProjectExporter.copyLinkedFile(link.getKey(), folder, link.getValue().getParent());
			PropertyMap files = new PropertyMap();
			references.forEach(files::put);
			try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(folder.resolve("references.bin")))) {
				PropertyReader.write(files, out);
			}
			ProjectExporter.pack(archive, "", folder.toFile(), progress);
		} finally {
			AppPaths.delete(folder, true);
		}
		return true;
	}
}
