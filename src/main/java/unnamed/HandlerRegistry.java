package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The handlers known to the program, in the order they registered: the properties that tools add to the settings
 * panels of the items they handle (each says, by its availability, which items it is offered for), and the
 * {@link Handler}s of the object types that dialogs ask for.
 */
public final class HandlerRegistry {

	private static final CopyOnWriteArrayList<Property> HANDLERS = new CopyOnWriteArrayList<>();
	private static final CopyOnWriteArrayList<Handler> TYPE_HANDLERS = new CopyOnWriteArrayList<>();

	private HandlerRegistry() {
	}

	/** Adds {@code handler}, once. */
	public static void register(Property handler) {
		HANDLERS.addIfAbsent(handler);
	}

	/** The handlers (a snapshot). */
	public static List<Property> all() {
		return List.copyOf(HANDLERS);
	}

	/** Adds the handler of an object type, once. */
	public static void register(Handler handler) {
		TYPE_HANDLERS.addIfAbsent(handler);
	}

	/** The handlers of object types (a new array), or null while none registered. */
	public static Handler[] getHandlers() {
		Handler[] handlers = TYPE_HANDLERS.toArray(new Handler[0]);
		return handlers.length == 0 ? null : handlers;
	}
}
