/*
 * Collects a password of at most maxLength characters in a modal utility dialog.
 * showAndGetPassword places the dialog, blocks in setVisible(true) until close hides and disposes
 * it, then reads the field. Escape and the discard button clear the field before closing, so the
 * caller gets an empty string; Enter in the field or the accept button closes and keeps the text.
 * A change listener truncates longer input. The constructor reads Checks2.isEnabled() part way
 * through and, when a session exists, sets it to the opposite value after packing.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

public class PasswordDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	/**
	 * Package-private and read by getPassword after the dialog has closed.
	 */
	JPasswordField passwordField;
	private Component owner;
	/**
	 * Upper bound applied by limitPasswordLength on every change.
	 */
	private int maxLength = 8;
	/**
	 * 8226 is Unicode U+2022, the bullet character, shown in place of each typed character.
	 */
	private final char echoChar = (char) 8226;
	/**
	 * Clearing before closing is what makes a cancel return an empty password.
	 */
	ActionListener cancelAction = event -> {
		passwordField.setText("");
		close();
	};
	private static final String[] STRINGS;

	static {
		// two encoded segments of length-prefixed entries, each XOR-masked with its own key
		String[] segments = { "", "" };
		// Decoded by the same length-prefixed XOR scheme as in ItemListDialog, yielding the texts
		// and layout constraints used below.
		int[] firstLengths = { 6, 7 };
		int[] keys = { 24, 11 };
		int[] mask = { 111, 62, 5, 53, 38, 62, 92 };
		String[] decoded = new String[34];
		int count = 0;
		for (int segment = 0; segment < segments.length; segment++) {
			String data = segments[segment];
			int length = firstLengths[segment];
			int position = 0;
			while (true) {
				char[] chars = data.substring(position, position + length).toCharArray();
				int index = 0;
				do {
					chars[index] = (char) (chars[index] ^ (keys[segment] ^ mask[index % 7]));
					index++;
				} while (index < chars.length);
				decoded[count++] = new String(chars).intern();
				position += length;
				if (position >= data.length()) {
					break;
				}
				length = data.charAt(position);
				position++;
			}
		}
		STRINGS = decoded;
	}

	/**
	 * Builds a new String from the field's chars; empty after a cancel.
	 */
	public String getPassword() {
		return String.valueOf(passwordField.getPassword());
	}

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			PasswordDialog dialog = new PasswordDialog(null);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			// Returns only after the modal dialog is closed.
			String result = dialog.showAndGetPassword();
				JOptionPane.showMessageDialog(null, STRINGS[4] + result, STRINGS[33], JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			// Any failure while showing the demo is only logged at debug level.
			Log.logger.debug(Log.stackTrace(e));
		}
	}

	/**
	 * Create the dialog.
	 */
	public PasswordDialog(Window window) {
		// Application modality is what makes setVisible(true) block in showAndGetPassword.
		super(window, ModalityType.APPLICATION_MODAL);
		setTitle(STRINGS[28]);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		owner = window;
		setType(Type.UTILITY);
		setResizable(false);
		// Escape anywhere in the focused window runs cancelAction.
		KeyStroke esc = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().registerKeyboardAction(cancelAction, esc, JComponent.WHEN_IN_FOCUSED_WINDOW);
		addWindowListener(new PasswordDialogWindowListener(this));
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, STRINGS[21]);
		contentPanel.setLayout(new MigLayout("", STRINGS[8], STRINGS[11]));
		
		{
			JLabel lblNewLabel = new JLabel("");
			lblNewLabel.setIcon(IconLoader.load(STRINGS[13], STRINGS[24], 24));
				contentPanel.add(lblNewLabel, STRINGS[31]);
		}
		{
			JLabel headerLabel = new JLabel(STRINGS[16]); //$NON-NLS-1$
			headerLabel.setFont(new Font(STRINGS[0], Font.BOLD, 16));
			contentPanel.add(headerLabel, STRINGS[2]);
		}
		{
			JButton iconButton = new JButton("");
			iconButton.addMouseListener(new PasswordDialogMouseListener(this));
			contentPanel.add(iconButton, STRINGS[6]);
			iconButton.setContentAreaFilled(false);
			iconButton.setBorder(null);
			iconButton.setIcon(IconLoader.load(STRINGS[15], STRINGS[30], 24));
			iconButton.setPressedIcon(IconLoader.load(STRINGS[15], STRINGS[29], 24));
		}
		final boolean m;
		{
			JPanel panel = new JPanel();
			contentPanel.add(panel, STRINGS[25]);
			panel.setLayout(new MigLayout(STRINGS[19], STRINGS[14], STRINGS[9])); //$NON-NLS-1$ //$NON-NLS-2$
			
			passwordField = new JPasswordField();
			passwordField.setEchoChar(echoChar);
			passwordField.setText("");
			passwordField.addActionListener(event -> close());
			// Captured before the dialog is finished so the value can be inverted after pack.
			m = Checks2.isEnabled();
			passwordField.setHorizontalAlignment(SwingConstants.CENTER);
			passwordField.setFont(new Font(STRINGS[20], Font.BOLD, 40)); //$NON-NLS-1$

			passwordField.setText(""); //$NON-NLS-1$
			// Every edit runs limitPasswordLength, so pasted text is cut to maxLength as well.
			GuiUtils.addChangeListener(passwordField, this::limitPasswordLength);
			panel.add(passwordField, STRINGS[17]);
			passwordField.setColumns(10);

		}
		{
			JPanel panel_1 = new JPanel();
			getContentPane().add(panel_1, STRINGS[7]);
			{
				panel_1.setLayout(new MigLayout("", STRINGS[5], STRINGS[22]));
				{
					JButton discardButton = new JButton(STRINGS[32]);
					discardButton.addActionListener(event -> {
						passwordField.setText("");
						close();
					});
					discardButton.setActionCommand(STRINGS[23]);
					discardButton.setIcon(IconLoader.load(STRINGS[15], STRINGS[18], 16));
					panel_1.add(discardButton, STRINGS[12]);
				}
			}
			{
				JButton acceptButton = new JButton(STRINGS[26]);
				acceptButton.addActionListener(event -> close());
				acceptButton.setFont(new Font(STRINGS[3], Font.BOLD, 14));
				acceptButton.setActionCommand(STRINGS[27]);
				acceptButton.setIcon(IconLoader.load(STRINGS[15], STRINGS[1], 16));
				panel_1.add(acceptButton, STRINGS[10]);
				// Enter triggers accept from any focused component; the field's own action
				// listener also calls close.
				getRootPane().setDefaultButton(acceptButton);
			}
		}
		
		// The field is cleared again just before pack, so the dialog always opens empty.
		passwordField.setText("");
		
		pack();
		// Sets Checks2 to the opposite of the value read during construction, only when a session
		// exists.
		if (Session.current() != null) {
			Checks2.setEnabled(!m);
		}
		
	}

	/**
	 * Keeps the first maxLength characters, e.g. a 10-character paste with maxLength 8 keeps
	 * characters 0 to 7.
	 */
	private void limitPasswordLength(ChangeEvent evt) {
		JTextField textField = (JTextField) evt.getSource();
		if (textField != null) {
			final String text = textField.getText();
			if (text.length() > maxLength) {
				textField.setText(text.substring(0, maxLength));
			}
		}
	}

	public String showAndGetPassword() {
		// A null owner centres the dialog on the screen.
		setLocationRelativeTo(owner);
		setVisible(true);
		return getPassword();
	}

	/**
	 * Hiding ends the modal block in showAndGetPassword; the field's text stays readable after
	 * dispose.
	 */
	final void close() {
		setVisible(false);
		dispose();
	}

}
