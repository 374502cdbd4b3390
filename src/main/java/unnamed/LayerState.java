package unnamed;

/**
 * The state of a layer's image file: not yet converted, converted to a raw local file, or published with the
 * project.
 */
public enum LayerState {
	UNCONVERTED,
	LOC_RAW,
	PUBLISHED
}
