package unnamed;

import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class MainFrame2 extends JFrame {
	private JPanel contentPanel;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new LauncherTask2());
	}

	/**
	 * Create the frame.
	 */
	public MainFrame2() {
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		setBounds(100, 100, 689, 497);
		contentPanel = new JPanel();
		contentPanel
				.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", strings[5], strings[4]));

		JButton btnNewButton = new JButton(strings[1]);
		contentPanel.add(btnNewButton, strings[0]);

		new Initializer();
		JMenuBar menuBar = new JMenuBar();
		JMenu mnFile = new JMenu(strings[2]);
		MenuHandler menuHandler = new MenuHandler(this);
		mnFile.addMenuListener(menuHandler);
		menuBar.add(mnFile);
		JMenuItem mntmQuit = new JMenuItem(Localizer.translate(strings[3]));
		mntmQuit.setEnabled(true);

		mnFile.add(mntmQuit);
		setJMenuBar(menuBar);
	}

	private static final String strings[];
	// Decodes the string table chunk by chunk with a rotating XOR mask
	static {
		String[] decoded = new String[6];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '\r';
		int pos = -1;
		outer: while (true) {
			int key = 2;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int charIndex = 0;
				int currentKey = key;
				int checkEnd;
				if (charCount <= 1) {
					checkEnd = 0;
				} else {
					checkEnd = 1;
				}
				while (true) {
					if (checkEnd != 0) {
						if (charCount <= charIndex) {
							String value = new String(chars).intern();
							switch (currentMode) {
								case 0:
									decoded[count++] = value;
									if ((pos += chunkLength) < dataLength) {
										chunkLength = data.charAt(pos);
										break;
									}
									break outer;
								default:
									decoded[count++] = value;
									if ((pos += chunkLength) < dataLength) {
										chunkLength = data.charAt(pos);
										continue outer;
									}
									data = "";
									dataLength = "".length();
									chunkLength = '\u0007';
									pos = -1;
									break;
							}
							key = 26;
							pos++;
							chunk = data.substring(pos, pos + chunkLength);
							mode = 0;
							break;
						}
						checkEnd = 0;
						continue;
					}
					int xorKey = currentKey;
					int target = charIndex;
					while (true) {
						char original = chars[target];
						int mask;
						switch (charIndex % 7) {
							case 0:
								mask = 110;
								break;
							case 1:
								mask = 73;
								break;
							case 2:
								mask = 120;
								break;
							case 3:
								mask = 71;
								break;
							case 4:
								mask = 112;
								break;
							case 5:
								mask = 7;
								break;
							default:
								mask = 92;
								break;
						}
						chars[target] = (char) (original ^ (xorKey ^ mask));
						charIndex++;
						if (currentKey != 0) {
							checkEnd = 1;
							break;
						}
						xorKey = currentKey;
						target = currentKey;
					}
				}
			}
		}
		strings = decoded;
	}
}
