package unnamed;

/**
 * Something of a project that can be shown or hidden, such as the content of a schedule entry ({@link Record2}).
 */
public interface Showable {

	/** Shows or hides it; with {@code notify} its views redraw. */
	void setVisible(boolean visible, boolean notify);
}
