package unnamed;

/**
 * The reader of SolidWorks model files (.sldprt, .sldasm).
 */
public class SldReaderPlugin extends CadReaderPlugin {

	public SldReaderPlugin() {
		super("sldprt", "sldasm");
	}
}
