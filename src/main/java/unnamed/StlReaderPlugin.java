package unnamed;

/**
 * The reader of STL model files (.stl).
 */
public class StlReaderPlugin extends CadReaderPlugin {

	public StlReaderPlugin() {
		super("stl");
	}
}
