package unnamed;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * The centre of a {@link SequenceEditorDialog}: the settings of the sequence above, its entries and the editor of a
 * new entry below.
 */
public class MainPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * @param dialog the dialog whose parts this panel holds
	 * @param kind   the kind of editor; it makes no difference to the panel
	 */
	public MainPanel(SequenceEditorDialog dialog, byte kind) {
		super(new MigLayout("", "[grow]", "[][grow]"));
		JPanel settingsCard = new JPanel();
		dialog.buildSettingsPanel(settingsCard);
		add(settingsCard, "cell 0 0, grow");
		JPanel cardTable = new JPanel(new MigLayout("", "[grow][]", "[grow]"));
		dialog.buildTablePanel(cardTable, new JPanel());
		dialog.buildEditorPanel(cardTable, new JPanel());
		add(cardTable, "cell 0 1, grow");
	}
}
