package unnamed;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Lists the coordinate formats that the presets offer ({@link App#getFormats(boolean)}), each by its name with
 * the name it is looked up by as tooltip.
 */
public class InfoDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JList<ImportFormat> list = new JList<>();

	public InfoDialog(Window parent, String title, boolean modal) {
		super(parent, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		list.setCellRenderer(new FormatRenderer());
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		refresh();
	}

	/** Lists the formats again. */
	public void refresh() {
		list.setListData(App.getFormats(true));
	}

	/** Shows the dialog over its parent; a modal one returns when it is closed. */
	public void open() {
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}
}
