package unnamed;

import java.util.EnumMap;
import java.util.Map;

/**
 * The content tree of a project: its main folder (the root part) and, inside it, a folder for each kind of
 * content ({@link VersionInfo2}), made when first asked for.
 */
public class NodeCopier {

	private final BodyPart mainFolder;
	private final Map<VersionInfo2, BodyPart> folders = new EnumMap<>(VersionInfo2.class);

	/** An empty tree whose main folder is labelled {@code name}. */
	public NodeCopier(String name) {
		this.mainFolder = new BodyPart(AppContext2.getInstance());
		this.mainFolder.setLabel(name);
	}

	/** The root part of the project. */
	public BodyPart getMainFolder() {
		return this.mainFolder;
	}

	/** The folder of the main folder that holds the content of {@code kind}; made when it is missing. */
	public synchronized BodyPart getFolder(VersionInfo2 kind) {
		return this.folders.computeIfAbsent(kind, k -> {
			BodyPart folder = new BodyPart(AppContext2.getInstance());
			folder.setLabel(k.getTitle());
			this.mainFolder.add(folder);
			return folder;
		});
	}
}
