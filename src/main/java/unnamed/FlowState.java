package unnamed;

/**
 * The control-flow flag that ImageConvertFrame's loops read: null, under which they do their whole job.
 */
final class FlowState {

	private FlowState() {
	}

	/** The flag: null. */
	static int[] current() {
		return null;
	}
}
