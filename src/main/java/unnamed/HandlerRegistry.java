package unnamed;

import java.util.List;

/**
 * The handlers known to the program: the properties that tools add to the settings panels of the items they
 * handle, and the {@link Handler}s of the object types that dialogs ask for. No tool of the program registers one,
 * so both lists are empty.
 */
public final class HandlerRegistry {

	private HandlerRegistry() {
	}

	/** The handlers: none. */
	public static List<Property> all() {
		return List.of();
	}

	/** The handlers of object types: null, as none is registered. */
	public static Handler[] getHandlers() {
		return null;
	}
}
