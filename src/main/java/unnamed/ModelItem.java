package unnamed;

import java.util.Map;

/**
 * An item of a model of projects: a project, whether it is checked for use, and whether it clashes with its copy.
 */
public class ModelItem {

	private static final String TOKEN = "model";

	private final Project project;
	private final boolean checked;
	private ConflictState state;

	/**
	 * @param project the project
	 * @param checked whether it is checked for use
	 * @param state   whether it clashes with its copy
	 */
	public ModelItem(Project project, boolean checked, ConflictState state) {
		this.project = project;
		this.checked = checked;
		this.state = state;
	}

	/**
	 * The token that the tree models and their items look at before they walk their lists: the same in every run
	 * and never null, so they walk their lists in full.
	 */
	public static String token() {
		return TOKEN;
	}

	public Project getProject() {
		return project;
	}

	public boolean isChecked() {
		return checked;
	}

	public ConflictState getState() {
		return state;
	}

	/** Takes the project as it is now: it is drawn again and no longer clashes. */
	public void refresh() {
		project.refreshView();
		state = ConflictState.NONE;
	}

	/**
	 * The project's value of {@code key}, narrowed by {@code parts}: each part is looked up in the map the value
	 * before it is. Null when there is none.
	 */
	public Object getValue(String key, String... parts) {
		Object value = project.getValue(key);
		for (String part : parts) {
			value = value instanceof Map<?, ?> map ? map.get(part) : null;
		}
		return value;
	}
}
