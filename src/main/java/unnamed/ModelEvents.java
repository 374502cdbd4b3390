package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of a node of a model, and the telling of them: {@link #fire} hands a change to each, in the order
 * they were added.
 */
public class ModelEvents {

	/** Told of one change of a node. */
	public interface Listener {

		/**
		 * @param type   what changed
		 * @param node   the node that changed
		 * @param undo   whether the change undoes an earlier one
		 * @param detail what the change is about (a property name, the old value...), or null
		 */
		void changed(ChangeType type, NodeProperties node, boolean undo, Object detail);
	}

	private final List<Listener> listeners = new CopyOnWriteArrayList<>();

	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	/** Tells every listener of a change; see {@link Listener#changed}. */
	public void fire(ChangeType type, NodeProperties node, boolean undo, Object detail) {
		for (Listener listener : listeners)
			listener.changed(type, node, undo, detail);
	}
}
