package unnamed;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * The text field of the project combo box: a project entry shows as the folder of its project, and typed text is
 * taken as a folder.
 */
class ProjectComboEditor extends BasicComboBoxEditor {

	@Override
	public void setItem(Object item) {
		super.setItem(item instanceof ProfileEntry ? String.valueOf(((ProfileEntry) item).getLocation()) : item);
	}
}
