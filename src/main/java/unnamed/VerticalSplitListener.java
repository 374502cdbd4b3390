package unnamed;

/**
 * Redraws the media browser when the divider between its 3-D view and its selection panel moves.
 */
class VerticalSplitListener extends DividerRepaintListener {

	VerticalSplitListener(MediaBrowserDialog dialog) {
		super(dialog);
	}
}
