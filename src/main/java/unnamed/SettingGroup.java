package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A titled group of settings rows. It keeps the values the rows had when they were last loaded or committed, so
 * that it can count the rows changed since.
 */
public class SettingGroup extends JPanel {

	private static final long serialVersionUID = 1L;

	private final List<SettingItem> items;
	private final Runnable onChange;
	private final Map<SettingItem, Object> loaded = new HashMap<>();

	/**
	 * @param items    the rows of the group
	 * @param title    the title of the group
	 * @param onChange run when a setting is applied to the group, or null
	 */
	public SettingGroup(List<SettingItem> items, String title, Runnable onChange) {
		super(new MigLayout("wrap 1, fillx"));
		this.items = new ArrayList<>(items);
		this.onChange = onChange;
		setBorder(BorderFactory.createTitledBorder(title));
		for (SettingItem item : this.items)
			add(item.createComponent(), "growx");
		check();
	}

	/** The number of rows whose value differs from the one loaded or committed last. */
	public int countChanges() {
		int changes = 0;
		for (SettingItem item : items) {
			if (item instanceof Adapter a && !Objects.equals(a.getValue(), loaded.get(item)))
				changes++;
		}
		return changes;
	}

	/** Loads the values of the rows anew, as the base changes are counted from; false when a row has none. */
	public boolean check() {
		boolean complete = true;
		for (SettingItem item : items) {
			if (item instanceof Adapter a) {
				loaded.put(item, a.getValue());
				complete &= a.getValue() != null;
			}
		}
		return complete;
	}

	/** Takes the values of the rows as committed. */
	public boolean commit() {
		return check();
	}

	/**
	 * Sets {@code value} on the row of {@code key}.
	 *
	 * @return whether the group has a row of that key
	 */
	public boolean applySetting(SettingKey2 key, String value) {
		for (SettingItem item : items) {
			if (item instanceof Adapter a && a.getKey() == key) {
				a.setValue(value);
				if (onChange != null)
					onChange.run();
				return true;
			}
		}
		return false;
	}
}
