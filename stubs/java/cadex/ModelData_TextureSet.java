/*
 * Stand-in for the CAD data exchange SDK's textures of a look; the SDK is not served by any registry.
 */
package cadex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ModelData_TextureSet {

	private final List<ModelData_Texture> textures;

	public ModelData_TextureSet(List<ModelData_Texture> textures) {
		this.textures = new ArrayList<>(textures);
	}

	/** Goes through the textures of a set. */
	public static class TextureIterator {

		private final Iterator<ModelData_Texture> it;

		public TextureIterator(ModelData_TextureSet set) {
			this.it = set.textures.iterator();
		}

		public boolean HasNext() {
			return it.hasNext();
		}

		public ModelData_Texture Next() {
			return it.next();
		}
	}
}
