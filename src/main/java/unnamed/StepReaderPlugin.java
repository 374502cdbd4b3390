package unnamed;

/**
 * The reader of STEP model files (.step, .stp).
 */
public class StepReaderPlugin extends CadReaderPlugin {

	public StepReaderPlugin() {
		super("step", "stp");
	}
}
