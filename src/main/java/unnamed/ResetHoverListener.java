package unnamed;

/**
 * The {@link SiteHoverListener} of a header button of a {@link SiteEditorPanel}.
 */
public class ResetHoverListener extends SiteHoverListener {

	public ResetHoverListener(SiteEditorPanel panel) {
		super(panel);
	}
}
