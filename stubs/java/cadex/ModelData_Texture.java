/*
 * Stand-in for the CAD data exchange SDK's texture, an image file laid on an element; the SDK is not served by any
 * registry.
 */
package cadex;

public class ModelData_Texture {

	private final String name;
	private final String filePath;

	public ModelData_Texture(String name, String filePath) {
		this.name = name;
		this.filePath = filePath;
	}

	public String Name() {
		return name;
	}

	/** The path of the image file. */
	public String FilePath() {
		return filePath;
	}

	/** Hands the texture to {@code visitor}. */
	public void Accept(VoidVisitor visitor) {
		visitor.Visit(this);
	}

	/** Takes a texture. */
	public interface VoidVisitor {

		void Visit(ModelData_Texture texture);
	}
}
