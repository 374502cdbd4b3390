package unnamed;

import javax.swing.JToggleButton;

/**
 * The button model of one action radio button of {@link BatchImageTool}: it carries the action it selects, so
 * the selection of the button group names the action to run.
 */
class ActionModel extends JToggleButton.ToggleButtonModel {

	private static final long serialVersionUID = 1L;

	/** The action the button selects. */
	final ActionType type;

	ActionModel(ActionType type) {
		this.type = type;
	}
}
