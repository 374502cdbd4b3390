package unnamed;

import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

/**
 * A modal dialog in which the user enters a licence key to activate with. It only collects the key: the
 * caller checks it.
 */
public class ConnectDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/** The result when the user confirmed the key. */
	public static final int OK = 0;
	/** The result when the user closed the dialog without a key. */
	public static final int CANCEL = 2;

	private final JTextField keyField = new JTextField(32);
	private int result = CANCEL;

	/**
	 * @param owner the window the dialog belongs to
	 */
	public ConnectDialog(Window owner) {
		super(owner, ModalityType.APPLICATION_MODAL);
		setTitle(Messages.get("licence.activate"));
		getContentPane().setLayout(new MigLayout("", "[][grow,fill]", "[][]"));
		getContentPane().add(new JLabel(Messages.get("licence.key")), "cell 0 0");
		getContentPane().add(keyField, "cell 1 0");
		JButton okButton = new JButton(Messages.get("button.ok"));
		JButton cancelButton = new JButton(Messages.get("button.cancel"));
		getContentPane().add(okButton, "cell 1 1,alignx right,growx 0,split 2");
		getContentPane().add(cancelButton, "cell 1 1,growx 0");
		okButton.addActionListener(e -> close(OK));
		keyField.addActionListener(e -> close(OK));
		cancelButton.addActionListener(e -> close(CANCEL));
		rootPane.registerKeyboardAction(e -> close(CANCEL), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		rootPane.setDefaultButton(okButton);
		pack();
		setLocationRelativeTo(owner);
	}

	private void close(int code) {
		result = code == OK && getEnteredKey() == null ? CANCEL : code;
		setVisible(false);
		dispose();
	}

	/** {@link #OK} when the user confirmed a key, {@link #CANCEL} otherwise. */
	public int getResult() {
		return result;
	}

	/** The key the user entered, without surrounding blanks; null when the field is empty. */
	public String getEnteredKey() {
		String key = keyField.getText().trim();
		return key.isEmpty() ? null : key;
	}
}
