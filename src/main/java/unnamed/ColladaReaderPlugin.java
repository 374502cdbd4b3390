package unnamed;

/**
 * The reader of Collada model files (.dae).
 */
public class ColladaReaderPlugin extends CadReaderPlugin {

	public ColladaReaderPlugin() {
		super("dae");
	}
}
