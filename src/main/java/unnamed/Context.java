package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The context a scene's items live in: the items of one document's space, which views, filters and planners walk.
 */
public class Context {

	/** The mode of a special run (a replay, a batch), or null in an ordinary run. */
	private static volatile String mode;

	private final List<SceneItem> entries = new ArrayList<>();

	/** The mode of a special run, or null in an ordinary run. */
	public static String getMode() {
		return mode;
	}

	/** Puts {@code item} into the context. */
	public void add(SceneItem item) {
		entries.add(item);
	}

	/** Passes each item of the context to {@code action}, in the order they were put in. */
	public void forEachEntry(Consumer<SceneItem> action) {
		entries.forEach(action);
	}
}
