package unnamed;

import java.util.List;

/**
 * The context menu entries every element of a project's tree offers: where it is drawn and whether it is shown,
 * and for a part, bringing it up to date and taking it out of its part. Their texts are {@code Messages} keys.
 */
public final class MenuItems {

	private MenuItems() {
	}

	/** Adds the entries that draw {@code element} in the 3-D view or not, and on the map or not. */
	public static void addPartItems(List<MenuEntry> list, Project element) {
		list.add(new ActionMenuItem(new Messages("menu.drawnIn3D"), false, "",
				() -> element.setDrawnIn3D(!element.isDrawnIn3D(), true)));
		list.add(new ActionMenuItem(new Messages("menu.drawnInMap"), false, "",
				() -> element.setDrawnInMap(!element.isDrawnInMap(), true)));
	}

	/** Adds the entry that hides {@code element} in all views, or shows it again. */
	public static void addPartActions(List<MenuEntry> list, Project element) {
		list.add(new ActionMenuItem(new Messages(element.isHidden() ? "menu.show" : "menu.hide"), false, "",
				() -> element.setHidden(!element.isHidden(), true)));
	}

	/** Adds the entry that brings the views of {@code part} up to date. */
	public static void addBodyPartItems(List<MenuEntry> list, BodyPart part) {
		list.add(new ActionMenuItem(new Messages("menu.refresh"), false, "", part::refresh));
	}

	/** Adds the entry that takes {@code part} out of the part it is in (none for a root). */
	public static void addBodyPartActions(List<MenuEntry> list, BodyPart part) {
		list.add(new ActionMenuItem(new Messages("menu.remove"), part.getParentPart() == null, "",
				() -> part.getParentPart().remove(part)));
	}
}
