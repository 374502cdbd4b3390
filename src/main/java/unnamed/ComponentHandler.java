package unnamed;

/**
 * Each time an {@link OptionDialog} is shown, its option pane's value is reset, so that the button pressed in this
 * showing is the one the dialog reads.
 */
public class ComponentHandler extends ComponentResizeListener {

	public ComponentHandler(OptionDialog dialog) {
		super(dialog::getOptionPane);
	}
}
