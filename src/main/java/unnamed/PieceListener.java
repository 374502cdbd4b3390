package unnamed;

/**
 * Told when the user has placed or moved a marker (a piece) on an image panel.
 */
@FunctionalInterface
public interface PieceListener {

	/** The marker {@code piece} now stands where the user put it. */
	void pieceMoved(Marker piece);
}
