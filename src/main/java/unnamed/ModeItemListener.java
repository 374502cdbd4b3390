package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JSplitPane;
import javax.swing.JToggleButton;

/**
 * The listener of a tool bar's edit mode toggle: while the toggle is on, the edit mode of the panel's window is
 * active (its panels show their controls) and the toggle's tip says so; the split pane is laid out again.
 */
class ModeItemListener implements ItemListener {

	private final BasePanel2 owner;
	private final JSplitPane splitPane;
	private final JToggleButton toggle;
	private final Messages activeTip;
	private final Messages inactiveTip;

	/**
	 * @param owner       the panel of the toggle
	 * @param splitPane   the split pane the panel is in, or null
	 * @param command     the name of the mode
	 * @param toggle      the toggle
	 * @param activeTip   the tip while the mode is active
	 * @param inactiveTip the tip while it is not
	 */
	ModeItemListener(BasePanel2 owner, JSplitPane splitPane, String command, JToggleButton toggle, Messages activeTip,
			Messages inactiveTip) {
		this.owner = owner;
		this.splitPane = splitPane;
		this.toggle = toggle;
		this.activeTip = activeTip;
		this.inactiveTip = inactiveTip;
		toggle.setActionCommand(command);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		boolean active = e.getStateChange() == ItemEvent.SELECTED;
		toggle.setToolTipText((active ? activeTip : inactiveTip).toString());
		owner.parent.setModeActive(active);
		if (splitPane != null)
			splitPane.resetToPreferredSizes();
	}
}
