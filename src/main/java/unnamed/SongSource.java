package unnamed;

import java.util.List;

/**
 * The source of the tree of the songs of a project's library (its elements of the kind "song", see
 * {@link Project4#getElements(String)}).
 */
public class SongSource extends ProjectSource {

	/** The kind of the elements shown. */
	public static final String KIND = "song";

	public SongSource(Project4 project) {
		super(project);
	}

	@Override
	protected List<PropertyMap> rows() {
		return project.getElements(KIND);
	}
}
