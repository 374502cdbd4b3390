package unnamed;

/**
 * The {@link SiteHoverListener} of a header button of a {@link SiteEditorPanel}.
 */
public class ClearHoverListener extends SiteHoverListener {

	public ClearHoverListener(SiteEditorPanel panel) {
		super(panel);
	}
}
