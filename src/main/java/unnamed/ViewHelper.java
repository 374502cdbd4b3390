package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

/**
 * Tells the views of the application apart for their context menus.
 */
public final class ViewHelper {

	private ViewHelper() {
	}

	/**
	 * The kind of view {@code component} is in: a map ({@link SiteView}) is the top view, a walk view
	 * ({@link Queue2}) the point of view, another 3-D view ({@link CursorTracker}) the 3-D view.
	 */
	public static ViewType viewOf(Component component) {
		for (Component c = component; c != null; c = c.getParent()) {
			if (c instanceof SiteView)
				return ViewType.TOP_VIEW;
			if (c instanceof Queue2)
				return ViewType.POV;
			if (c instanceof CursorTracker)
				return ViewType.VIEW3D;
		}
		return ViewType.UNKNOWN;
	}

	/**
	 * The section of the entries that the view {@code component} is in offers for its context menu, titled by the
	 * first element; null when the view offers none.
	 */
	public static MenuSection pickSection(List<Project> elements, Component component) {
		for (Component c = component; c != null; c = c.getParent()) {
			if (c instanceof ActionProvider provider) {
				List<MenuEntry> entries = new ArrayList<>(provider.getActions(new ContextRequest(component, provider)));
				if (entries.isEmpty())
					return null;
				MenuSection section = MenuSections.create(new Messages(null, elements.get(0).getLabel()), "");
				section.setChildren(entries);
				return section;
			}
		}
		return null;
	}
}
