package unnamed;

/**
 * Moves a selection over a grid of choices by keys: one step in each direction, toggling the current choice and
 * confirming the selection (see {@link DialogKeyListener}).
 */
public interface Navigator {

	void moveLeft();

	void moveRight();

	void moveUp();

	void moveDown();

	void toggle();

	void confirm();
}
