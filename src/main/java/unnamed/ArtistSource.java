package unnamed;

import java.util.List;

/**
 * The source of the tree of the artists of a project's library (its elements of the kind "artist", see
 * {@link Project4#getElements(String)}).
 */
public class ArtistSource extends ProjectSource {

	/** The kind of the elements shown. */
	public static final String KIND = "artist";

	public ArtistSource(Project4 project) {
		super(project);
	}

	@Override
	protected List<PropertyMap> rows() {
		return project.getElements(KIND);
	}
}
