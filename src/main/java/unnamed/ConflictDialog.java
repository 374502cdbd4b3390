/*
 * Shows a modal prompt about a file that conflicts with a destination and lets the user choose
 * skip, replace, skip all, replace all or cancel. The static block first builds the strings table,
 * and every label text, layout constraint, font name and icon key is read from it by index. The
 * constructor runs initComponents. Each button stores an OverwriteChoice in result and disposes
 * the dialog, and the caller reads getResult once the modal dialog returns.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class ConflictDialog extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JLabel messageLabel;

	/**
	 * Holds the user's choice and starts as NOTHING. Only the buttons below overwrite it, so
	 * closing by Escape or the title bar sets no choice here.
	 */
	OverwriteChoice result = OverwriteChoice.NOTHING;
	/**
	 * Turns Escape into a WINDOW_CLOSING event so it takes the same path as the title-bar close,
	 * which disposes the dialog because of DISPOSE_ON_CLOSE.
	 */
	ActionListener escapeListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			ConflictDialog.this.dispatchEvent(new WindowEvent(ConflictDialog.this, WindowEvent.WINDOW_CLOSING));
		}
	};

	private static final String[] strings;

	// Décode les chaînes chiffrées, découpées en segments préfixés par leur longueur
	static {
		// Sized for 37 entries, and the highest index read below is 36. Decoding more segments
		// than that would throw ArrayIndexOutOfBoundsException.
		String[] decoded = new String[37];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		// The first segment's length comes from this initial value ('$' is 36) rather than from a
		// prefix character. Each later length is read from the character just before its segment.
		char chunkLength = '$';
		int index = -1;
		int key = 104;
		boolean secondPart = false;
		while (true) {
			// The pre-increment steps past the length character, and the substring then takes
			// chunkLength characters after it.
			char[] chars = encoded.substring(++index, index + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 38;
						break;
					case 1:
						mask = 81;
						break;
					case 2:
						mask = 39;
						break;
					case 3:
						mask = 87;
						break;
					case 4:
						mask = 89;
						break;
					case 5:
						mask = 60;
						break;
					default:
						mask = 16;
						break;
				}
				// Each character is XORed with key ^ mask, and the mask cycles every 7 positions.
				// With key 104, position 0 uses 104 ^ 38 = 78, and position 7 reuses that value.
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			// Stored interned and in decoding order, so a string's index depends on its segment's
			// position across both sources.
			decoded[count++] = new String(chars).intern();
			// Moves index onto the next length character, and reaching the end finishes the
			// current source.
			if ((index += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(index);
				continue;
			}
			if (secondPart) {
				break;
			}
			// Once the first source is exhausted, the second one is decoded with key 83 and an
			// initial length of 8, appending to the same array.
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\b';
			index = -1;
			key = 83;
			secondPart = true;
		}
		strings = decoded;
	}

	/**
	 * Permet de changer le texte du message d'attention.
	 * 
	 * @param file
	 *            le nom du fichier
	 * @param directory
	 *            le nom du répertoire
	 */
	public void setMessage(String file, String directory) {
		// Replaces the headline text set in initComponents, formatting message entry 21 with the
		// file argument.
		this.messageLabel.setText(Messages.get(strings[21], file));
	}

	/**
	 * Only meaningful after the modal dialog has been shown and closed; before that it returns
	 * NOTHING.
	 */
	public OverwriteChoice getResult() {
		return this.result;
	}

	/**
	 * Permet de définir un nouveau dialogue
	 * 
	 * @param filename
	 *            le nom du fichier
	 * @param destination
	 *            le nom du répertoire
	 */
	public ConflictDialog(Frame frame, String filename, String destination) {
		// Modal and owned by frame. The empty title is replaced in initComponents.
		super(frame, "", true);
		this.initComponents(filename, destination);
	}

	public void initComponents(String filename, String destination) {

		KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// WHEN_FOCUSED means Escape only fires while the root pane itself holds the focus.
		this.rootPane.registerKeyboardAction(escapeListener, escapeKey, JComponent.WHEN_FOCUSED);

		this.setType(Window.Type.UTILITY);
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		this.setTitle(Messages.get(strings[32]));
		this.setModal(true);
		// The pack call at the end resizes the dialog to its preferred size, so only the 100, 100
		// location from this call stays in effect.
		this.setBounds(100, 100, 447, 357);
		this.getContentPane().setLayout(new BorderLayout());
		this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.getContentPane().add(this.contentPanel, strings[5]);
		this.contentPanel.setLayout(new MigLayout("", strings[2], strings[24]));
		{
			this.messageLabel = new JLabel(Messages.get(strings[26], filename, destination));
			this.messageLabel.setFont(new Font(strings[14], Font.BOLD, 11));
			this.contentPanel.add(this.messageLabel, strings[1]);
		}
		{
			JLabel messageLabelDirectory = new JLabel(Messages.get(strings[15]));
			this.contentPanel.add(messageLabelDirectory, strings[9]);
		}
		{
			{
				JLabel lblJeLaisseAngry = new JLabel(Messages.get(strings[0]));
				lblJeLaisseAngry.setFont(new Font(strings[22], Font.BOLD, 11));
				this.contentPanel.add(lblJeLaisseAngry, strings[33]);
			}
			{
				JButton angryLeaveButton = new JButton(Messages.get(strings[34]));
				angryLeaveButton.setHorizontalAlignment(SwingConstants.LEFT);
				angryLeaveButton.setIcon(IconLoader.getIcon(strings[4], strings[29], 32));
				this.contentPanel.add(angryLeaveButton, strings[20]);
				// Every choice button follows this pattern: it stores its OverwriteChoice and then
				// disposes the dialog, which ends the caller's modal wait.
				angryLeaveButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						result = OverwriteChoice.SKIP;
						ConflictDialog.this.dispose();
					}
				});
			}
			{
				JButton btnRemplacerAngry = new JButton(Messages.get(strings[27]));
				btnRemplacerAngry.setHorizontalAlignment(SwingConstants.LEFT);
				btnRemplacerAngry.setIcon(IconLoader.getIcon(strings[18], strings[30], 32));
				this.contentPanel.add(btnRemplacerAngry, strings[11]);
				btnRemplacerAngry.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						result = OverwriteChoice.REPLACE;
						ConflictDialog.this.dispose();
					}
				});
			}

			// Fetched here but only tested at the end, after the dialog has been packed.
			Handler[] handlers = HandlerRegistry.getHandlers();

			{
				JLabel lblToujoursAngry = new JLabel(Messages.get(strings[23]));
				lblToujoursAngry.setFont(new Font(strings[22], Font.BOLD, 11));
				this.contentPanel.add(lblToujoursAngry, strings[35]);
			}
			{
				JButton angryLeaveAlwaysButton = new JButton(Messages.get(strings[36]));
				angryLeaveAlwaysButton.setHorizontalAlignment(SwingConstants.LEFT);
				angryLeaveAlwaysButton.setIcon(IconLoader.getIcon(strings[18], strings[6], 32));
				this.contentPanel.add(angryLeaveAlwaysButton, strings[31]);
				angryLeaveAlwaysButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						result = OverwriteChoice.SKIPALL;
						ConflictDialog.this.dispose();
					}
				});
			}
			{
				JButton remplacerAlwaysButton = new JButton(Messages.get(strings[3]));
				remplacerAlwaysButton.setHorizontalAlignment(SwingConstants.LEFT);
				remplacerAlwaysButton.setIcon(IconLoader.getIcon(strings[18], strings[7], 32));
				this.contentPanel.add(remplacerAlwaysButton, strings[28]);
				remplacerAlwaysButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						result = OverwriteChoice.REPLACEALL;
						ConflictDialog.this.dispose();
					}
				});
			}
			{
				JPanel buttonPanel = new JPanel();
				this.getContentPane().add(buttonPanel, strings[8]);
				{
					// Cancel sits in a separate panel added to the content pane with its own
					// layout, apart from the four choice buttons.
					JButton cancelButton = new JButton(Messages.get(strings[12]));
					cancelButton.setIcon(IconLoader.getIcon(strings[16], strings[10], 32));
					cancelButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							result = OverwriteChoice.CANCEL;
							ConflictDialog.this.dispose();
						}
					});
					{
						buttonPanel.setLayout(new MigLayout("", strings[17], strings[25]));
						cancelButton.setActionCommand(strings[13]);
						buttonPanel.add(cancelButton, strings[19]);
					}
				}
			}
			this.addWindowListener(new DialogCloseListener(ConflictDialog.this));
			this.pack();
			if (handlers == null) {
				Handler.check("");
			}
		}
	}
}
