package unnamed;

import java.util.List;

import javax.swing.JComponent;

/**
 * Builds the settings panel of an object, and its plain-text dump, from {@link SettingItem}s.
 */
public interface ComponentBuilder {

	/** The settings panel of {@code bindings}. */
	JComponent buildComponent(Bindings bindings);

	/** The top entries of the panel: the main group, the group of actions, the read-only row. */
	SettingItem[] buildChildren(Bindings bindings);

	/** The settings of {@code bindings} as text, one line an entry. */
	String toText(Bindings bindings);

	/** The main group: the basic entries and the group of default entries. */
	GroupSetting buildGroup(Bindings bindings);

	/** The entries below the main group: the group of the actions registered for the object. */
	List<SettingItem> buildChildList(Bindings bindings);

	/** The row of read-only facts of the object (who made it, when). */
	SettingItem buildReadOnlyRow(Bindings bindings);
}
