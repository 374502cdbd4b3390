package unnamed;

import java.util.List;

/**
 * The source of the tree of the albums of a project's library (its elements of the kind "album", see
 * {@link Project4#getElements(String)}).
 */
public class AlbumSource extends ProjectSource {

	/** The kind of the elements shown. */
	public static final String KIND = "album";

	public AlbumSource(Project4 project) {
		super(project);
	}

	@Override
	protected List<PropertyMap> rows() {
		return project.getElements(KIND);
	}
}
