package unnamed;

/**
 * What an {@link ActionTarget} offers: the key of the action (a property or an action of the item; {@link
 * Button#HANDLERS} for the registered handlers).
 */
public class ActionInfo implements NodeData {

	/** The key of the action, or null for none. */
	public final Button button;

	public ActionInfo(Button button) {
		this.button = button;
	}
}
