package unnamed;

/**
 * The {@link SiteHoverListener} of a header button of a {@link SiteEditorPanel}.
 */
public class LevelHoverListener extends SiteHoverListener {

	public LevelHoverListener(SiteEditorPanel panel) {
		super(panel);
	}
}
