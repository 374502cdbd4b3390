package unnamed;

/**
 * The content of a project by kind and time: the folder of each kind of content (see
 * {@link NodeCopier#getFolder}), and the times of its parts, counted in whole seconds.
 */
public class Project5 {

	private final NodeCopier tree;

	/** The timeline of the content tree {@code tree}. */
	public Project5(NodeCopier tree) {
		this.tree = tree;
	}

	/** The folder of the content of {@code kind}. */
	public BodyPart getLayer(VersionInfo2 kind) {
		return this.tree.getFolder(kind);
	}

	/** The time {@code millis} (milliseconds since 1970) cut to whole seconds. */
	public static long normalizeTime(long millis) {
		return millis - Math.floorMod(millis, 1000L);
	}

	/** Whether {@code part} has a time: one after the start of 1970. */
	public static boolean hasTime(BodyPart part) {
		return part != null && part.getTime() > 0;
	}
}
