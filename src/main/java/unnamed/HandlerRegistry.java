package unnamed;

import java.util.List;

/**
 * The handlers known to the program: the properties that tools add to the settings panels of the items they
 * handle, and the {@link Handler}s of the object types that dialogs ask for. No tool of the program registers one,
 * so both lists are empty. An instance tells the transform tool of a view: its mode (0 none, 1 moving, 2 turning,
 * by the editing {@link Kind}) and the frame its handles are shown on.
 */
public final class HandlerRegistry {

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

	/** The handlers: none. */
	public static List<Property> all() {
		return List.of();
	}

	/** The handlers of object types: null, as none is registered. */
	public static Handler[] getHandlers() {
		return null;
	}

	/** Same as {@link #hasFrame()}. */
	public boolean isActive() {
		return hasFrame();
	}
}
