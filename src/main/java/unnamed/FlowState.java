package unnamed;

/**
 * The control-flow flag that ImageConvertFrame's loops read: that of {@link FileLocator#getFlags()}.
 */
final class FlowState {

	private FlowState() {
	}

	/** Same as {@link FileLocator#getFlags()}. */
	static int[] current() {
		return FileLocator.getFlags();
	}
}
