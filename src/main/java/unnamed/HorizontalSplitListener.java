package unnamed;

/**
 * Redraws the media browser when the divider between its results table and its view moves.
 */
class HorizontalSplitListener extends DividerRepaintListener {

	HorizontalSplitListener(MediaBrowserDialog dialog) {
		super(dialog);
	}
}
