/*
 * Stand-in for the CAD data exchange SDK's look of an element: its colour and textures; the SDK is not served by any
 * registry.
 */
package cadex;

import java.awt.Color;

public class ModelData_Appearance {

	private final Color color;
	private final ModelData_TextureSet textureSet;

	/** A look of {@code color} (null for none) with {@code textureSet} (null for no textures). */
	public ModelData_Appearance(Color color, ModelData_TextureSet textureSet) {
		this.color = color;
		this.textureSet = textureSet;
	}

	/** The colour, or null when the look sets none. */
	public Color Color() {
		return color;
	}

	/** The textures, or null when the look has none. */
	public ModelData_TextureSet TextureSet() {
		return textureSet;
	}
}
