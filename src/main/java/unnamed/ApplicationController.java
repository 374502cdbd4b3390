package unnamed;

import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.JFrame;

/**
 * What drives the application's windows for a part that changes them: it brings them up to date, and switches the
 * tool that creates items (the create mode, by its action code) through the application context's commands.
 */
public class ApplicationController {

	/** The create mode that creates nothing: the pointer that selects. */
	public static final int DEFAULT_CREATE_MODE = 0;

	/** The layout the windows are shown in: full (16), default (32) or compact (48). */
	private int mode = AppContext.getStoredMode();

	/** The settings of the user. */
	public AppContext getSettings() {
		return AppContext.getInstance();
	}

	/** The application context that the windows register their key handlers with. */
	public AppContext2 getContext() {
		return AppContext2.getInstance();
	}

	/** The layout the windows are shown in: full (16), default (32) or compact (48). */
	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** Lays the main frame out anew. */
	public void updateLayout() {
		if (getFrame() != null)
			getFrame().revalidate();
	}

	/** Same as {@link #update()}. */
	public void refresh() {
		update();
	}

	/** Repaints the main frame. */
	public void updateView() {
		if (getFrame() != null)
			getFrame().repaint();
	}

	/** The front end of the application that the windows talk to. */
	public AppContext3 getController() {
		return AppContext3.getInstance();
	}

	/** The main frame, or null while there is none. */
	public JFrame getFrame() {
		return getController().getFrame();
	}

	/** The info window of the application: the host of its notices, shown over the main frame. */
	public CachePanel getInfoWindow() {
		return CachePanel.f();
	}

	/** Where the info window is placed: the bounds of the main frame's content on the screen, null while none shows. */
	public Rectangle getBounds() {
		JFrame frame = getFrame();
		if (frame == null || !frame.isShowing())
			return null;
		Container content = frame.getContentPane();
		return new Rectangle(content.getLocationOnScreen(), content.getSize());
	}

	/** Brings the application's windows up to date: redraws them. */
	public void update() {
		AppContext2.getInstance().refresh();
	}

	/** Carries out {@code command} with {@code argument} on the application context. */
	public boolean execute(ItemCreateMode command, Object argument) {
		return AppContext2.getInstance().perform(command, argument);
	}

	/** Whether the application runs restricted (without a licence): nothing can be created or edited. */
	public boolean isReadOnly() {
		return StatusNotifier.h();
	}

	/** Whether the extended tools are offered: the licence grants them. */
	public boolean isExtendedMode() {
		return Feature.MY4D_EXTENDED.isEnabled();
	}

	/** Whether a dialog holds the application. */
	public boolean isBusy() {
		return AppContext2.getInstance().isBusy();
	}

	/** The item selected in the project, or null. */
	public ActiveItem getSelectedItem() {
		return SelectionManager.getSelection();
	}

	/** The create mode that selects ({@link #DEFAULT_CREATE_MODE}). */
	public int getDefaultCreateMode() {
		return DEFAULT_CREATE_MODE;
	}

	/** Switches the tool that creates items to {@code mode}. */
	public void setCreateMode(int mode) {
		execute(ItemCreateMode.SET_ITEM_CREATE_MODE_CLASS, mode);
	}

	/**
	 * Switches the tool that creates items to {@code mode}, with the tag that tells its variant (empty or null for
	 * none), unless a dialog holds the application.
	 *
	 * @return whether the mode was switched
	 */
	public boolean requestCreateMode(int mode, String tag) {
		if (isBusy())
			return false;
		execute(ItemCreateMode.SET_ITEM_CREATE_MODE_CLASS, tag == null || tag.isEmpty() ? mode : mode + "/" + tag);
		return true;
	}
}
