package unnamed;

/**
 * A row of a folder choice: a folder's name and whether it is checked.
 */
public class FolderItem {

	private final String name;
	private boolean selected;

	/** The folder {@code name}, checked when {@code selected}. */
	public FolderItem(String name, boolean selected) {
		this.name = name;
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
