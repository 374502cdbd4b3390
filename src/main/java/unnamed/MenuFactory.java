package unnamed;

import java.util.Collection;

import javax.swing.JPopupMenu;

/**
 * Builds the popup menu of a {@link ContextRequest} from the entries its provider offers.
 */
public final class MenuFactory {

	private final ContextRequest request;

	private MenuFactory(ContextRequest request) {
		this.request = request;
	}

	/** A factory for the menu of {@code request}. */
	public static MenuFactory create(ContextRequest request) {
		return new MenuFactory(request);
	}

	/**
	 * The popup menu with one item per entry (null entries are skipped).
	 *
	 * @param lightWeight false for a heavyweight popup, which shows above heavyweight views such as a 3D canvas
	 */
	public JPopupMenu build(boolean lightWeight) {
		JPopupMenu menu = new JPopupMenu();
		menu.setLightWeightPopupEnabled(lightWeight);
		Collection<MenuEntry> entries = request.getActions();
		if (entries != null) {
			for (MenuEntry entry : entries) {
				if (entry != null)
					entry.addTo(menu);
			}
		}
		return menu;
	}
}
