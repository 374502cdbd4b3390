package unnamed;

/**
 * Puts a binding back to its first state: not pinned, followed or locked, and without properties.
 */
public class TrackReset {

	private final BindingKey binding;

	public TrackReset(BindingKey binding) {
		this.binding = binding;
	}

	/** Resets the binding. */
	public void init() {
		binding.setState((byte) (BindingKey.PINNED | BindingKey.LIVE | BindingKey.LOCKED), false);
		binding.cache().clear();
	}
}
