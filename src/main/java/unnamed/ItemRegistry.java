package unnamed;

import java.util.ArrayList;
import java.util.List;

import Services.Matrix4;

/**
 * The elements of a scene ({@link Attributes2}) in the order they were added, with the history of the actions
 * ({@link Action2}) taken out of it. An action is found by its id among the elements, else in the history.
 * Adding an action again ({@link SceneNodes#addNode}) adds a copy with the properties it had.
 */
public class ItemRegistry {

	private final List<Attributes2> items = new ArrayList<>();
	private final History history = new History();

	/**
	 * The action of id {@code id}: the element, else the last one of the history, else an empty book of that id
	 * (an action that the registry has not seen yet has no properties).
	 */
	public Action2 get(long id) {
		for (Attributes2 item : items) {
			if (item instanceof Action2 action && action.getId() == id)
				return action;
		}
		Action2 removed = history.find(id);
		return removed != null ? removed : new Book(id, null, null, null);
	}

	/** Adds {@code item} after the others. */
	public void add(Attributes2 item) {
		items.add(item);
	}

	/** Takes {@code item} out. */
	public void remove(Attributes2 item) {
		items.remove(item);
	}

	/** The elements, in the order they were added. */
	public List<Attributes2> items() {
		return items;
	}

	/** The actions taken out, in order. */
	public History getHistory() {
		return history;
	}

	/**
	 * Places every item of {@code document} by {@code matrix} scaled by {@code scale}: each item's transform is
	 * taken by them.
	 */
	public static void applyMatrix(Matrix4 matrix, float scale, Document3 document) {
		Matrix4 scaled = new Matrix4(matrix);
		scaled.setScale(scale);
		for (Column3 item : document.getItems()) {
			Matrix4 placed = new Matrix4(scaled);
			placed.mul(item.getTransform());
			item.setTransform(placed);
		}
	}

	/** The actions taken out of a registry, in order. */
	public static class History {

		private final List<Action2> actions = new ArrayList<>();

		/** Adds {@code action} to the history. */
		public void record(Action2 action) {
			actions.add(action);
		}

		/** The last action of id {@code id}, or null. */
		Action2 find(long id) {
			for (int i = actions.size() - 1; i >= 0; i--) {
				if (actions.get(i).getId() == id)
					return actions.get(i);
			}
			return null;
		}
	}
}
