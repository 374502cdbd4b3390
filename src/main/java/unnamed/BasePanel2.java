package unnamed;

import java.awt.Font;

import javax.swing.JPanel;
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

	/** A panel of {@code parent}'s tool bar at place {@code index}, which is its name. */
	public BasePanel2(ParentWindow parent, int index) {
		this.parent = parent;
		setName(String.valueOf(index));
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
}
