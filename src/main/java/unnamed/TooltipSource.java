package unnamed;

/**
 * Something in a view that shows a tooltip while the mouse is over it.
 */
public interface TooltipSource {

	/** The text of the tooltip (HTML allowed). */
	String getTooltipText();
}
