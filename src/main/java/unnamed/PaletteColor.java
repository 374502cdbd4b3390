package unnamed;

import java.awt.Color;

import Services.Vector3f;

/**
 * The named colours of the palette of the 3-D views, each as an AWT colour and as a Java 3D colour vector.
 */
public enum PaletteColor {
	COLOR_WHITE(Color.WHITE),
	COLOR_RED(Color.RED),
	COLOR_GREEN(Color.GREEN),
	/** A darker green. */
	COLOR_DARK_GREEN(new Color(0, 128, 0)),
	COLOR_BLUE(Color.BLUE),
	COLOR_YELLOW(Color.YELLOW),
	COLOR_LIGHT_GRAY(Color.LIGHT_GRAY),
	/** A darker gray. */
	COLOR_DARK_GRAY(Color.DARK_GRAY),
	COLOR_BLACK(Color.BLACK);

	private final Color color;

	PaletteColor(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}

	/** The colour as a vector of three parts from 0 to 1 (a new vector each call). */
	public Vector3f getVector() {
		return new Vector3f(color);
	}
}
