package unnamed;

/**
 * The reader of Parasolid model files (.x_t, .x_b).
 */
public class ParaReaderPlugin extends CadReaderPlugin {

	public ParaReaderPlugin() {
		super("x_t", "x_b");
	}
}
