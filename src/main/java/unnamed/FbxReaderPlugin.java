package unnamed;

/**
 * The reader of FBX model files (.fbx).
 */
public class FbxReaderPlugin extends CadReaderPlugin {

	public FbxReaderPlugin() {
		super("fbx");
	}
}
