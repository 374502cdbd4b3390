package unnamed;

import java.util.List;

/**
 * The source of the tree of the genres of a project's library (its elements of the kind "genre", see
 * {@link Project4#getElements(String)}).
 */
public class GenreSource extends ProjectSource {

	/** The kind of the elements shown. */
	public static final String KIND = "genre";

	public GenreSource(Project4 project) {
		super(project);
	}

	@Override
	protected List<PropertyMap> rows() {
		return project.getElements(KIND);
	}
}
