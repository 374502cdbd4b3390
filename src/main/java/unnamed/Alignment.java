package unnamed;

/**
 * Where an overlay stands along the side of its view.
 */
public enum Alignment {
	/** At the top. */
	TOP,
	/** In the middle. */
	CENTER
}
