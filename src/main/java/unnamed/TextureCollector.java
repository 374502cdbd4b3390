package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import cadex.ModelData_Appearance;
import cadex.ModelData_Texture;

/**
 * Records the image file of each texture of a look, under the look.
 */
public class TextureCollector implements ModelData_Texture.VoidVisitor {

	private final ModelData_Appearance appearance;
	private final Map<ModelData_Appearance, Path> paths;

	public TextureCollector(ModelData_Appearance appearance, Map<ModelData_Appearance, Path> paths) {
		this.appearance = appearance;
		this.paths = paths;
	}

	@Override
	public void Visit(ModelData_Texture texture) {
		paths.put(appearance, Paths.get(texture.FilePath()));
	}
}
