package unnamed;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import bibliothek.gui.dock.DefaultDockable;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockActionSource;
import bibliothek.util.Path;

/**
 * A 3-D view panel that a window can dock: its title and the actions it offers are kept on its dock face (a
 * {@link DefaultDockable}), and shown there unless its controls are hidden.
 */
public abstract class BaseDockable extends CursorTracker implements KeyHandler {

	private static final long serialVersionUID = 1L;

	private final ParentWindow dockParent;
	private final DefaultDockable dockable = new DefaultDockable();
	private DockActionSource actionOffers;
	private boolean controlsVisible = true;
	private Container dockedIn;
	private JDialog floating;

	/**
	 * @param parent the window that holds the panel
	 * @param id     the name of the panel
	 */
	protected BaseDockable(ParentWindow parent, Path id) {
		this.dockParent = parent;
		setName(id.toString());
		if (parent != null)
			parent.addDockable(this);
	}

	/** Lets the panel take the focus when it is clicked. */
	protected void initPanel() {
		setFocusable(true);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				requestFocusInWindow();
			}
		});
	}

	/** The source of the actions the panel offers. */
	protected abstract DefaultDockActionSource createActionSource();

	/** The file the panel's state is stored in, or null. */
	protected abstract java.nio.file.Path getStoragePath();

	/** The application the panel runs in. */
	public AppContext2 getApplication() {
		return AppContext2.getInstance();
	}

	/** Registers the panel among the key handlers of {@code application} (see {@link #handleKey}). */
	public void connectTo(AppContext2 application) {
		application.register(this);
	}

	/** The panel takes none of the application's keys: each goes on to the other handlers and the focused component. */
	@Override
	public boolean handleKey(KeyEvent e) {
		return false;
	}

	public void setTitleText(String title) {
		dockable.setTitleText(title);
	}

	/** Sets the actions the panel offers. */
	public void setActionOffers(DockActionSource actions) {
		this.actionOffers = actions;
		dockable.setActionOffers(controlsVisible ? actions : null);
	}

	/** Shows or hides the actions of the panel. */
	public void setControlsVisible(boolean visible) {
		this.controlsVisible = visible;
		dockable.setActionOffers(visible ? actionOffers : null);
	}

	/** The window that holds the panel. */
	public ParentWindow getDockParent() {
		return dockParent;
	}

	/** Takes the panel out of its window into a window of its own; nothing happens when it is out already. */
	public void undock() {
		if (floating != null || getParent() == null)
			return;
		dockedIn = getParent();
		dockedIn.remove(this);
		dockedIn.revalidate();
		dockedIn.repaint();
		floating = new JDialog(SwingUtilities.getWindowAncestor(dockedIn), getName());
		floating.add(this);
		floating.pack();
		floating.setVisible(true);
	}

	/** Puts the panel back into the window it was taken out of; nothing happens when it is in it. */
	public void dock() {
		if (floating == null)
			return;
		floating.remove(this);
		floating.dispose();
		floating = null;
		dockedIn.add(this);
		dockedIn.revalidate();
		dockedIn.repaint();
	}

	/** Shows the panel and makes its view active. */
	public void activate() {
		setVisible(true);
		setActive(true);
	}

	/** The load action: activates the panel, which loads its file. */
	protected void performLoad(ActionEvent e) {
		activate();
	}
}
