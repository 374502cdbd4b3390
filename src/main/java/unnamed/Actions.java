package unnamed;

/** The options that the actions on a project set on its parts. */
public final class Actions {

	/** Whether a part lists its assembly; a panel that shows a part clears it. */
	public static final OptionKey LIST_ASSEMBLY = OptionKey.LIST_ASSEMBLY;

	private Actions() {
	}
}
