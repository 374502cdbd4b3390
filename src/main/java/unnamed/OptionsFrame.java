/*
 * A Swing options window whose content pane holds up to three stacked panels, chosen by a bit mask
 * given to the constructor. Callers construct the frame and then call initLayout, which builds the
 * content pane and sets up each enabled panel. Subclasses fill panels through the afterTopPanel
 * and afterMiddlePanel hooks and react to OK or Cancel through onOkClicked and onCancelClicked,
 * after which the window hides. Layout constraints and labels come from a static string table
 * filled once when the class loads.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class OptionsFrame extends JFrame implements KeyHandler, MouseListener {

	protected JPanel contentPanel;
	protected AppContext2 handler = null;
	/**
	 * All three panels exist from construction, so the getters never return null, but a panel
	 * joins the content pane only when its flag is set.
	 */
	protected JPanel topPanel = new JPanel();
	protected JPanel middlePanel = new JPanel();
	protected JPanel bottomPanel = new JPanel();

	/**
	 * Each flag is a distinct bit and they combine with OR: 5 (top plus bottom) gives 5 & 2 = 0 in
	 * hasFlag, so the middle panel is skipped.
	 */
	public static final byte FLAG_TOP = 1;
	public static final byte FLAG_MIDDLE = 2;
	public static final byte FLAG_BOTTOM = 4;

	protected byte flags = 0;
	protected JButton okButton;
	protected JButton cancelButton;

	/**
	 * Starts as a two-element array of nulls from the static initializer, and the public setter
	 * can replace it for every instance at once.
	 */
	private static String[] sharedStrings;

	private static final String[] STRINGS;

	// Decodes the obfuscated string table from two encoded chunks.
	static {
		// Twenty-three slots, and index 22 is the highest one read below.
		String[] strings = new String[23];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		setSharedStrings(new String[2]);
		char partLength = '\f';
		int position = -1;
		decoding:
		while (true) {
			// Each character is XORed with this key combined with one of seven constants, chosen
			// by the character's index modulo 7. The first chunk uses key 51 and the later chunk
			// uses 59.
			int key = 51;
			position++;
			String part = encoded.substring(position, position + partLength);
			int mode = -1;
			while (true) {
				char[] chars = part.toCharArray();
				int index = 0;
				do {
					int code;
					switch (index % 7) {
					case 0: code = 47; break;
					case 1: code = 55; break;
					case 2: code = 125; break;
					case 3: code = 13; break;
					case 4: code = 16; break;
					case 5: code = 39; break;
					default: code = 61; break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ code));
					index++;
				} while (index < chars.length);
				String decoded = new String(chars).intern();
				if (mode == 0) {
					strings[count++] = decoded;
					if ((position += partLength) >= encodedLength) {
						break decoding;
					}
					// The character after each piece gives the length of the next piece, so each
					// chunk is a run of length-prefixed pieces.
					partLength = encoded.charAt(position);
				} else {
					strings[count++] = decoded;
					if ((position += partLength) < encodedLength) {
						partLength = encoded.charAt(position);
						continue decoding;
					}
					// When the first chunk runs out, decoding moves to the second chunk in mode 0.
					// The whole loop ends when that chunk's pieces are used up.
					encoded = "";
					encodedLength = "".length();
					partLength = '\u001f';
					position = -1;
				}
				key = 59;
				position++;
				part = encoded.substring(position, position + partLength);
				mode = 0;
			}
		}
		STRINGS = strings;
	}

	public static void main(String[] args) {
		EventQueue.invokeLater(new AppStarter());
	}

	public AppContext2 getHandler() {
		return this.handler;
	}

	public JPanel getTopPanel() {
		return topPanel;
	}

	public JPanel getMiddlePanel() {
		return middlePanel;
	}

	public JPanel getBottomPanel() {
		return bottomPanel;
	}

	protected boolean hasFlag(byte flag) {
		if ((flags & flag) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Only stores the settings; no child components exist until initLayout runs.
	 */
	public OptionsFrame(String title, byte flags) {
		setTitle(title);
		setBounds(100, 100, 450, 300);
		setPreferredSize(new Dimension(700, 700));
		this.flags = flags;
		registerWindowFocus();
	}

	/**
	 * Calling this again builds and installs a fresh content pane.
	 */
	public void initLayout() {
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(0x5, 0x5, 0x5, 0x5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", STRINGS[5], STRINGS[8]));
		// The fixed order top, middle, bottom sets the order in which panels are added to the
		// content layout.
		if (hasFlag(FLAG_TOP)) {
			initTopPanel();
		}
		if (hasFlag(FLAG_MIDDLE)) {
			initMiddlePanel();
		}
		if (hasFlag(FLAG_BOTTOM)) {
			initBottomPanel();
		}
	}

	protected void initTopPanel() {
		topPanel.setLayout(new MigLayout("", STRINGS[19], STRINGS[3]));
		contentPanel.add(topPanel, STRINGS[1]);
		afterTopPanel();
	}

	protected void afterTopPanel() {
	}

	protected void initMiddlePanel() {
		middlePanel.setLayout(new MigLayout("", STRINGS[19], STRINGS[10]));
		contentPanel.add(middlePanel, STRINGS[17]);
		afterMiddlePanel();
	}

	protected void afterMiddlePanel() {
	}

	protected void initBottomPanel() {
		bottomPanel.setLayout(new MigLayout("", STRINGS[0], STRINGS[13]));
		contentPanel.add(bottomPanel, STRINGS[15]);
		// The bottom row gets OK, then Cancel, then the option button.
		initBottomButtons();
		addOptionButton();
	}

	protected void initBottomButtons() {
		createOkButton();
		createCancelButton();
	}

	private void createOkButton() {
		okButton = new JButton(STRINGS[12]);
		okButton.addActionListener((ActionEvent event) -> {
			// The hook runs before the window hides.
			onOkClicked();
			OptionsFrame.this.setVisible(false);
		});
		bottomPanel.add(okButton, STRINGS[9]);
	}

	protected void onOkClicked() {
	}

	protected void createCancelButton() {
		cancelButton = new JButton(STRINGS[14]);
		cancelButton.addActionListener((ActionEvent event) -> {
			onCancelClicked();
			setVisible(false);
		});
		bottomPanel.add(cancelButton, STRINGS[21]);
	}

	protected void onCancelClicked() {
	}

	private void addOptionButton() {
		Messages messages = new Messages(null, buildDescription());
		JButton optionButton = ButtonFactory
				.create(null,
						STRINGS[18],
						STRINGS[18],
						STRINGS[18],
						STRINGS[18],
						STRINGS[20], null,
						new ClickListener(this, ""),
						messages,
						32);
		optionButton.setSelected(false);
		bottomPanel.add(optionButton, STRINGS[4]);
	}

	public String buildDescription() {
		String detail = STRINGS[6];
		// When detail is non-null, it is wrapped between two more table entries before the closing
		// suffix is appended.
		String result = STRINGS[22] + STRINGS[7];
		if (detail != null) {
			result = result + STRINGS[16] + detail + STRINGS[11];
		}
		return result + STRINGS[2];
	}

	private void registerWindowFocus() {
		this.addWindowFocusListener(new WindowFocusHandler(this));
	}

	@Override
	public boolean handleKey(KeyEvent event) {
		// Both branches return true, so every key code, including 17, yields true.
		int key = event.getKeyCode();
		switch (key) {
		case 17:
			return true;
		default:
			return true;
		}
	}

	@Override
	public void mouseClicked(MouseEvent event) {
	}

	@Override
	public void mouseEntered(MouseEvent event) {
	}

	@Override
	public void mouseExited(MouseEvent event) {
	}

	@Override
	public void mousePressed(MouseEvent event) {
	}

	@Override
	public void mouseReleased(MouseEvent event) {
	}

	public static void setSharedStrings(String[] sharedStrings) {
		OptionsFrame.sharedStrings = sharedStrings;
	}

	public static String[] getSharedStrings() {
		return sharedStrings;
	}

}
