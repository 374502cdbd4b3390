package unnamed;

/**
 * Tool tips about projects.
 */
public final class ProjectTooltips {

	private ProjectTooltips() {
	}

	/** The tip of {@code project}: its name over the folder of its file. */
	public static String forProject(FileEntry3 project) {
		return "<html>" + project.getTitle() + "<br>" + project.getDetail() + "</html>";
	}
}
