package unnamed;

/**
 * The reader of DXF model files (.dxf).
 */
public class DxfReaderPlugin extends CadReaderPlugin {

	public DxfReaderPlugin() {
		super("dxf");
	}
}
