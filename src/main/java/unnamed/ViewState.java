package unnamed;

/**
 * The state of a 3-D view: the view (null while there is none), ready while it is shown.
 */
public class ViewState {

	/** The view, or null. */
	public final ItemSource view;

	/** The state of {@code view} (null for none). */
	public ViewState(ItemSource view) {
		this.view = view;
	}

	/** Whether the view is there and shown. */
	public boolean isReady() {
		return view != null && view.isShowing();
	}

	@Override
	public String toString() {
		return view == null ? "" : view.getName() + " " + isReady();
	}
}
