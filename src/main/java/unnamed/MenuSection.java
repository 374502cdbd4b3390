package unnamed;

import java.util.List;

/**
 * An entry of a context menu that holds other entries.
 */
public interface MenuSection extends MenuEntry {

	/** Sets the entries of the section. */
	void setChildren(List<MenuEntry> children);

	/** The entries of the section. */
	List<MenuEntry> getEntries();

	/** Whether the section holds no entry. */
	default boolean isEmpty() {
		return getEntries().isEmpty();
	}
}
