package unnamed;

import java.util.List;

import javax.swing.JComponent;

/**
 * One entry of a settings panel: a property row, a row of buttons, or a group of entries. It makes the component
 * that shows it and writes itself as text (for a plain-text dump of the settings).
 */
public interface SettingItem {

	/** A new component that shows (and edits) the entry. */
	JComponent createComponent();

	/** Adds the lines that describe the entry, indented by {@code depth} tabs. */
	void appendText(List<String> lines, int depth);
}
