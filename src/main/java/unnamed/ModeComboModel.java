package unnamed;

import javax.swing.DefaultComboBoxModel;

/**
 * The navigation modes of the mouse settings. Choosing another one tells the settings panel of the change.
 */
public class ModeComboModel extends DefaultComboBoxModel<ModeOption> {

	private static final long serialVersionUID = 1L;

	private final MouseSettingsPanel panel;

	public ModeComboModel(MouseSettingsPanel panel, ModeOption[] options) {
		super(options);
		this.panel = panel;
	}

	@Override
	public void setSelectedItem(Object item) {
		boolean changed = item != getSelectedItem();
		super.setSelectedItem(item);
		if (changed && panel.onChange != null)
			panel.onChange.run();
	}
}
