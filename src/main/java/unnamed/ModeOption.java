package unnamed;

/**
 * A navigation mode offered in the mouse settings: how dragging moves the camera of a view.
 */
public class ModeOption {

	private final ControlMode mode;

	public ModeOption(ControlMode mode) {
		this.mode = mode;
	}

	public ControlMode getMode() {
		return mode;
	}

	/** The name of the mode, from the message key {@code ControlMode.<name>}. */
	@Override
	public String toString() {
		return Messages.get("ControlMode." + mode.name());
	}
}
