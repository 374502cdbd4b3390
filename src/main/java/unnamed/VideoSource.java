package unnamed;

import java.util.List;

/**
 * The source of the tree of the videos of a project's library (its elements of the kind "video", see
 * {@link Project4#getElements(String)}).
 */
public class VideoSource extends ProjectSource {

	/** The kind of the elements shown. */
	public static final String KIND = "video";

	public VideoSource(Project4 project) {
		super(project);
	}

	@Override
	protected List<PropertyMap> rows() {
		return project.getElements(KIND);
	}
}
