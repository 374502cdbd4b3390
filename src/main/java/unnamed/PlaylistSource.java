package unnamed;

import java.util.List;

/**
 * The source of the tree of the playlists of a project's library (its elements of the kind "playlist", see
 * {@link Project4#getElements(String)}).
 */
public class PlaylistSource extends ProjectSource {

	/** The kind of the elements shown. */
	public static final String KIND = "playlist";

	public PlaylistSource(Project4 project) {
		super(project);
	}

	@Override
	protected List<PropertyMap> rows() {
		return project.getElements(KIND);
	}
}
