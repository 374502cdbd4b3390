package unnamed;

/**
 * The reader of VRML model files (.wrl, .vrml).
 */
public class VrmlReaderPlugin extends CadReaderPlugin {

	public VrmlReaderPlugin() {
		super("wrl", "vrml");
	}
}
