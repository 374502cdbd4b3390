package unnamed;

/**
 * The reader of IFC model files (.ifc).
 */
public class IfcReaderPlugin extends CadReaderPlugin {

	public IfcReaderPlugin() {
		super("ifc");
	}
}
