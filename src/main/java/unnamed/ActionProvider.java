package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Something that offers context menu entries: asked with the {@link ContextRequest} that says where the menu was
 * asked for, it gives the entries to show.
 */
@FunctionalInterface
public interface ActionProvider {

	/** The entries of the context menu asked for by {@code request}, in menu order. */
	Collection<MenuEntry> getActions(ContextRequest request);

	/** The entries this provider offers to {@code menu}: those of a request made at the menu's component. */
	default Collection<MenuEntry> findFeatures(ContextMenu menu) {
		return getActions(new ContextRequest(menu.component(), this));
	}

	/** A provider that offers the given entries to every request. */
	static ActionProvider fromList(List<? extends MenuEntry> entries) {
		List<MenuEntry> fixed = Collections.unmodifiableList(new ArrayList<MenuEntry>(entries));
		return request -> fixed;
	}
}
