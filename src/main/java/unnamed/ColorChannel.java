package unnamed;

/**
 * The channels of an RGBA colour.
 */
public enum ColorChannel {
	RED, GREEN, BLUE, ALPHA
}
