package unnamed;

import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A panel of a parent window's tool bar: its buttons carry out commands on the window's application context.
 */
public abstract class BasePanel2 extends JPanel {

	private static final long serialVersionUID = 1L;

	/** The window the panel is in. */
	protected final ParentWindow parent;
	/** The font of the panel's buttons. */
	protected final Font buttonFont = UIManager.getFont("Button.font");
	private static int[] state;
	private final ApplicationController controller;

	/** A panel of {@code parent}'s tool bar at place {@code index}, which is its name. */
	public BasePanel2(ParentWindow parent, int index) {
		this.parent = parent;
		this.controller = new ApplicationController();
		setName(String.valueOf(index));
	}

	/** A panel of the tool bar on the tab {@code parentTabID} (its name), whose buttons go to {@code controller}. */
	public BasePanel2(ApplicationController controller, int parentTabID) {
		this.parent = null;
		this.controller = controller;
		setName(String.valueOf(parentTabID));
	}

	/** Builds the panel's content; false when it could not be built. */
	public abstract boolean initialize();

	/** The application context that carries out the panel's commands. */
	public AppContext2 getModel() {
		return parent.getContext();
	}

	/** The height of the panel's button icons, in pixels. */
	public int getButtonSize() {
		return AppContext2.getIconSize();
	}

	/** What carries out the panel's commands that switch the create mode. */
	public ApplicationController getController() {
		return controller;
	}

	/** The tab the panel is on: its name, which is also the folder of its icons. */
	public String getParentTabID() {
		return getName();
	}

	/** Same as {@link #getButtonSize()}. */
	public int getIconSize() {
		return getButtonSize();
	}

	/** Shows the panel anew. */
	public boolean refresh() {
		revalidate();
		repaint();
		return true;
	}

	/** Shows or hides the panel's buttons as the application's state wants them: shows the panel anew. */
	public boolean updateVisibility() {
		return refresh();
	}

	/** The folder of the panel's icons: its tab ({@link #getParentTabID()}). */
	public String getIconPrefix() {
		return getParentTabID();
	}

	/** The split pane the panel is in, or null while it is in none. */
	public JSplitPane getSplitPane() {
		return (JSplitPane) SwingUtilities.getAncestorOfClass(JSplitPane.class, this);
	}

	/** Enables {@code toggle} or not, its text in the colour that {@code theme} gives such a toggle. */
	public void updateToggle(AbstractButton toggle, LookAndFeel theme, boolean enabled) {
		toggle.setEnabled(enabled);
		toggle.setForeground(theme.getDefaults().getColor(enabled ? "ToggleButton.foreground" : "Button.disabledText"));
	}

	/** Keeps the state of the panels' split divider. */
	public static void setState(int[] dividerState) {
		state = dividerState;
	}
}
