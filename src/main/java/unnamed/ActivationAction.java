package unnamed;

/**
 * What the activation buttons of the licence dialog do next; their action command holds its name.
 */
public enum ActivationAction {
	/** Nothing: the buttons are hidden. */
	NONE,
	/** Activate the licence. */
	ACTIVATE_LICENSE,
	/** Deactivate the licence on this computer. */
	DEACTIVATE_LICENSE;

	/** The action named {@code command}; {@link #NONE} for null or an unknown name. */
	public static ActivationAction parse(String command) {
		for (ActivationAction action : values()) {
			if (action.name().equals(command)) {
				return action;
			}
		}
		return NONE;
	}
}
