package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The handlers known to the program, in the order they registered: the properties that tools add to the settings
 * panels of the items they handle (each says, by its availability, which items it is offered for), and the
 * {@link Handler}s of the object types that dialogs ask for. An instance tells the transform tool of a view: its
 * mode (0 none, 1 moving, 2 turning, by the editing {@link Kind}) and the frame its handles are shown on.
 */
public final class HandlerRegistry {

	private static final CopyOnWriteArrayList<Property> HANDLERS = new CopyOnWriteArrayList<>();
	private static final CopyOnWriteArrayList<Handler> TYPE_HANDLERS = new CopyOnWriteArrayList<>();

	/** The mode of the transform tool: 0 none, 1 moving, 2 turning. */
	public final int mode;

	/** The transform tool of the view of {@code filter}, in the editing mode of the program. */
	public HandlerRegistry(Filter filter) {
		this.mode = FilterState.currentKind().ordinal();
	}

	/** Whether a transform tool is active, so that its handles are shown on a frame. */
	public boolean hasFrame() {
		return mode != 0;
	}

	/** The frame the tool's handles are shown on for {@code item}: the item's own frame, else its base frame. */
	public Matrix frameFor(DisplayItem item) {
		return item.getTargetFrame();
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
