package unnamed;

/**
 * The map of a site: a view of the project from straight above.
 */
public class SiteView extends CursorTracker {

	private static final long serialVersionUID = 1L;
}
