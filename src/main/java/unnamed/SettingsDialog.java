/*
 * Builds a modal Swing dialog that edits one Settings5 object through checkboxes, spinners, a text
 * field and a group of radio buttons, laid out with MigLayout inside titled panels. The
 * constructor creates every component and then calls loadSettings to copy the object's current
 * values into the form. OK runs saveSettings, which copies the form back into the object and hides
 * the dialog; Cancel and Escape only hide it. Labels, tooltips and most layout constraints come
 * from a static string table that is filled once, when the class is initialised and before any
 * constructor runs.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Because the dialog is application-modal, a caller's setVisible(true) blocks until saveSettings
 * or closeDialog hides it, after which the caller can read getSettings.
 */
public class SettingsDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Bound to Escape in the constructor; it hides the dialog the same way Cancel does and leaves
	 * settings untouched.
	 */
	ActionListener escapeListener = event -> closeDialog();
	
	private final JPanel mainPanel = new JPanel();

	/**
	 * Created fresh by each constructor and written only by saveSettings, so the form starts from
	 * the defaults Settings5 gives.
	 */
	private Settings5 settings;
	private JCheckBox flagFCheck;
	private JCheckBox flagGCheck;
	private JCheckBox flagKCheck;
	private JPanel optionsPanel;
	private JPanel sizePanel;
	private JSpinner sizeYSpinner;
	private JCheckBox flagXCheck;
	private JCheckBox flagLCheck;
	private JCheckBox flagMCheck;
	private JCheckBox flagPCheck;
	private JCheckBox flagSCheck;
	private JSpinner tSpinner;
	private JCheckBox lockedCheck;
	private JSpinner tSpinnerSecond;
	private JCheckBox flagWCheck;
	private JCheckBox flagECheck;
	private JCheckBox flagTCheck;
	private JCheckBox flagUCheck;
	private JCheckBox flagVCheck;
	private JCheckBox flagNCheck;
	private JCheckBox flagHCheck;
	private JTextField pathField;
	private JLabel pathLabel;
	private JCheckBox flagACheck;
	private JCheckBox flagBCheck;
	private JPanel radioPanel;
	private JRadioButton radioOne;
	private JRadioButton radioTwo;
	private JLabel radioLabel;
	private JRadioButton radioThree;
	private JRadioButton radioFour;
	private final ButtonGroup radioGroup = new ButtonGroup();
	private JCheckBox flagJCheck;
	private JSpinner kSpinner;
	private JCheckBox flagLimitCheck;
	private JSpinner limitSpinner;
	private JLabel nLabel;
	private JSpinner oSpinner;
	private JCheckBox flagPCheckBox;
	private JLabel qLabel;
	private JSpinner sizeSpinner;
	private JCheckBox flagSCheckBox;
	private JCheckBox flagTCheckBox;
	private JSpinner uSpinner;

	/**
	 * Returns the live object that saveSettings writes into; after Cancel or Escape it still holds
	 * the values it had before the dialog was shown.
	 */
	public Settings5 getSettings() {
		return settings;
	}

	/**
	 * Constructor
	 */
	public SettingsDialog(Window window) {

		// APPLICATION_MODAL blocks input to the application's other windows while the dialog is
		// visible.
		super(window, Dialog.ModalityType.APPLICATION_MODAL);

		settings = new Settings5();
		addComponentListener(new WindowResizeListener(this));

		KeyStroke keyStroke = KeyStroke.getKeyStroke("ESCAPE");
		// Condition 2 is JComponent.WHEN_IN_FOCUSED_WINDOW, so Escape closes the dialog whichever
		// child component has focus.
		rootPane.registerKeyboardAction(escapeListener, keyStroke, 2);

		setBounds(100, 100, 642, 779);
		getContentPane().setLayout(new BorderLayout());
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(mainPanel, strings[111]);
		
		mainPanel.setLayout(new MigLayout(strings[91], strings[54], strings[95]));

		optionsPanel = new JPanel();
		optionsPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[61]), strings[52], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		mainPanel.add(optionsPanel, strings[115]);
		
		optionsPanel.setLayout(new MigLayout("", strings[125], strings[12]));

		flagECheck = new JCheckBox(strings[30]);
		flagECheck.setToolTipText(strings[126]);
		
		// Toggling flagE disables or re-enables the dependent checkboxes straight from the box's
		// state; the flag values written further down go only into a local Settings5.
		flagECheck.addActionListener(
				ae ->  {int[] xx = EntryRow.u();
			// works on a copy: the dialog's settings take the form only on OK (saveSettings)
			Settings5 settings = new Settings5();
				 
			settings.flagE = flagECheck.isSelected();

			flagFCheck.setEnabled(!settings.flagE);
			flagGCheck.setEnabled(!settings.flagE);
			flagKCheck.setEnabled(!settings.flagE);
			flagLCheck.setEnabled(!settings.flagE);
			flagMCheck.setEnabled(!settings.flagE);
			flagPCheck.setEnabled(!settings.flagE);
			flagSCheck.setEnabled(!settings.flagE);
			flagTCheck.setEnabled(!settings.flagE);
			flagNCheck.setEnabled(!settings.flagE);
			flagHCheck.setEnabled(!settings.flagE);

			// These cleared values last only when the handler returns early at the null check;
			// otherwise the copies from the checkboxes that follow overwrite them.
			if (settings.flagE) {
				settings.flagF = false;
				settings.flagG = false;
				settings.flagH = false;
				settings.flagK = false;
				settings.flagL = false;
				settings.flagM = false;
				settings.flagU = false;
				settings.flagP = false;
				settings.flagT = false;
				settings.flagN = false;

				if (xx == null) {
					return;
				}
			}

			settings.flagF = flagFCheck.isSelected();
			settings.flagG = flagGCheck.isSelected();
			settings.flagH = flagHCheck.isSelected();
			settings.flagK = flagKCheck.isSelected();
			settings.flagN = flagNCheck.isSelected();
			settings.flagL = flagLCheck.isSelected();
			settings.flagM = flagMCheck.isSelected();
			settings.flagU = flagUCheck.isSelected();
			settings.flagP = flagPCheck.isSelected();
			settings.flagT = flagTCheck.isSelected();

			settings.flagV = flagVCheck.isSelected();
			
			settings.flagBCheck = flagBCheck.isSelected();
			settings.flagPBox = flagPCheckBox.isSelected();
			settings.flagSBox = flagSCheckBox.isSelected();

		});

		optionsPanel.add(flagECheck, strings[138]);

		flagBCheck = new JCheckBox(strings[70]);
		flagBCheck.setToolTipText(strings[119]);
		optionsPanel.add(flagBCheck, strings[31]);

		flagLCheck = new JCheckBox(strings[71]);
		optionsPanel.add(flagLCheck, strings[136]);

		flagFCheck = new JCheckBox(strings[66]);
		flagFCheck.setForeground(new Color(25, 25, 112));
		flagFCheck.setToolTipText(strings[120]);
		optionsPanel.add(flagFCheck, strings[87]);

		flagGCheck = new JCheckBox(strings[78]);
		optionsPanel.add(flagGCheck, strings[96]);
		// This default, like most setSelected calls in the constructor, is replaced when
		// loadSettings runs at the end of the constructor.
		flagGCheck.setSelected(true);

		flagPCheckBox = new JCheckBox(strings[123]);
		// tooltip created by a utility method
		String tipP = strings[32] + strings[15];
		tipP += strings[137];
		tipP += strings[127];
		flagPCheckBox.setToolTipText(buildTooltip(tipP));
		flagPCheckBox.setSelected(false);
		optionsPanel.add(flagPCheckBox, strings[19]);

		flagSCheckBox = new JCheckBox(strings[109]);
		flagSCheckBox.setToolTipText(strings[62]);
		flagSCheckBox.setSelected(false);
		optionsPanel.add(flagSCheckBox, strings[27]);

		radioPanel = new JPanel();
		radioPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		optionsPanel.add(radioPanel, strings[121]);
		radioPanel.setLayout(new MigLayout("", strings[92], strings[53]));

		flagHCheck = new JCheckBox(strings[51]);

		radioPanel.add(flagHCheck, strings[57]);
		flagHCheck.setSelected(true);

		pathField = new JTextField();
		int[] yy = EntryRow.u();
		radioPanel.add(pathField, strings[134]);
		pathField.setHorizontalAlignment(SwingConstants.CENTER);
		// Replaced by settings.path when loadSettings runs.
		pathField.setText(strings[36]);
		pathField.setColumns(10);

		radioLabel = new JLabel(strings[26]);

		radioPanel.add(radioLabel, strings[40]);

		radioOne = new JRadioButton(strings[35]);
		// The ButtonGroup lets at most one of the four buttons be selected, which saveSettings
		// relies on when it turns the choice into an angle.
		radioGroup.add(radioOne);
		radioPanel.add(radioOne, strings[41]);

		radioTwo = new JRadioButton(strings[86]);
		radioGroup.add(radioTwo);
		radioTwo.setSelected(true);
		radioPanel.add(radioTwo, strings[10]);

		radioThree = new JRadioButton(strings[74]);
		radioGroup.add(radioThree);
		radioPanel.add(radioThree, strings[60]);

		radioFour = new JRadioButton(strings[104]);
		radioGroup.add(radioFour);
		radioPanel.add(radioFour, strings[135]);

		flagKCheck = new JCheckBox(strings[141]);
		flagKCheck.setSelected(true);
		optionsPanel.add(flagKCheck, strings[113]);

		flagNCheck = new JCheckBox(strings[81]);
		
		flagNCheck.setForeground(Color.BLACK);
		optionsPanel.add(flagNCheck, strings[21]);

		flagMCheck = new JCheckBox(strings[83]);
		flagMCheck.setToolTipText(strings[28]);
		flagMCheck.setSelected(true);
		optionsPanel.add(flagMCheck, strings[112]);

		flagUCheck = new JCheckBox(strings[93]);
		flagUCheck.setForeground(Color.BLACK);
		flagUCheck.setToolTipText(strings[47]);
		optionsPanel.add(flagUCheck, strings[55]);

		flagPCheck = new JCheckBox(strings[33]);
		flagPCheck.setToolTipText(strings[94]);
		
		optionsPanel.add(flagPCheck, strings[124]);

		flagLimitCheck = new JCheckBox(strings[118]);
		// While this box is unchecked, saveSettings stores -1 as the limit instead of the
		// spinner's value.
		flagLimitCheck.setEnabled(false);
		flagLimitCheck.setToolTipText(strings[34]);
		optionsPanel.add(flagLimitCheck, strings[14]);

		flagTCheckBox = new JCheckBox(strings[45]);
		flagTCheckBox.setToolTipText(strings[88]);
		flagTCheckBox.setEnabled(false);
		
		optionsPanel.add(flagTCheckBox, strings[116]);
				
		flagSCheck = new JCheckBox(strings[102]);
		flagSCheck.setToolTipText(strings[122]);
		optionsPanel.add(flagSCheck, strings[16]);
		
		tSpinner = new JSpinner();
		// Range 512 to 4096 in steps of 512, starting at 512, so the arrows give 512, 1024, 1536
		// and so on; loadSettings then sets it to settings.tValue.
		tSpinner.setModel(new SpinnerNumberModel(512, 512, 4096, 512));
		tSpinner.setToolTipText(strings[4]);
		optionsPanel.add(tSpinner, strings[20]);
		
		flagTCheck = new JCheckBox(strings[39]);
		flagTCheck.setForeground(new Color(25, 25, 112));
		// Action listeners fire on clicks but not on setSelected, so the selection made just below
		// and the one from loadSettings leave flagACheck disabled until the user clicks
		// flagTCheck.
		flagTCheck.addActionListener(ae -> flagACheck.setEnabled(flagTCheck.isSelected()));

		flagTCheck.setToolTipText(strings[103]);
		flagTCheck.setSelected(true);
		optionsPanel.add(flagTCheck, strings[56]);

		flagACheck = new JCheckBox(strings[82]);
		flagACheck.setEnabled(false);
		flagACheck.setSelected(false);
		optionsPanel.add(flagACheck, strings[42]);

		flagVCheck = new JCheckBox(strings[17]);
		flagVCheck.setForeground(new Color(25, 25, 112));
		optionsPanel.add(flagVCheck, strings[50]);

		pathLabel = new JLabel(strings[67]);
		pathLabel.setForeground(new Color(25, 25, 112));
		optionsPanel.add(pathLabel, strings[99]);
		
		flagJCheck = new JCheckBox(strings[85]);
		flagJCheck.setToolTipText(strings[29]);
		optionsPanel.add(flagJCheck, strings[132]);
		
		kSpinner = new JSpinner();
		// A null maximum leaves the value unbounded above; the minimum is 0, the start 74 and the
		// step 1.
		kSpinner.setModel(new SpinnerNumberModel(74, 0, null, 1));
		kSpinner.setToolTipText(strings[46]);
		optionsPanel.add(kSpinner, strings[9]);
		
		limitSpinner = new JSpinner();
		limitSpinner.setEnabled(false);
		// Starts at its maximum of 32768 and steps down by 1024 to 2048.
		limitSpinner.setModel(new SpinnerNumberModel(32768, 2048, 32768, 1024));
		limitSpinner.setToolTipText(strings[25]);
		optionsPanel.add(limitSpinner, strings[38]);
		
		nLabel = new JLabel(strings[64]);
		optionsPanel.add(nLabel, strings[68]);
		
		oSpinner = new JSpinner();
		// Bounded from 0 to 255 inclusive, starting at the top value 255.
		oSpinner.setModel(new SpinnerNumberModel(255, 0, 255, 1));
		oSpinner.setToolTipText(strings[72]);
		optionsPanel.add(oSpinner, strings[22]);

		uSpinner = new JSpinner();
		uSpinner.setEnabled(false);
		uSpinner.setToolTipText(strings[76]);
		optionsPanel.add(uSpinner, strings[84]);

		sizePanel = new JPanel();
		sizePanel.setBorder(new TitledBorder(UIManager.getBorder(strings[89]), strings[58], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		mainPanel.add(sizePanel, strings[105]);
		
		sizePanel.setLayout(new MigLayout("", strings[100], strings[77]));

		flagWCheck = new JCheckBox(strings[63]);
		flagWCheck.setSelected(true);
		sizePanel.add(flagWCheck, strings[97]);

		flagXCheck = new JCheckBox(strings[5]);
		flagXCheck.setSelected(true);
		sizePanel.add(flagXCheck, strings[0]);
		
		sizeYSpinner = new JSpinner();
		sizeYSpinner.setToolTipText(strings[49]);
		// Ranges from 1024 to 20480 in steps of 1024, starting at 4096; saveSettings stores the
		// value as sizeY.
		sizeYSpinner.setModel(new SpinnerNumberModel(4096, 1024, 20480, 1024));
		sizePanel.add(sizeYSpinner, strings[69]);

		lockedCheck = new JCheckBox(strings[110]);
		lockedCheck.setEnabled(false);
		lockedCheck.setSelected(true);
		sizePanel.add(lockedCheck, strings[44]);
		
		tSpinnerSecond = new JSpinner();
		tSpinnerSecond.setEnabled(false);
		tSpinnerSecond.setModel(new SpinnerNumberModel(1024, 512, 4096, 512));
		tSpinnerSecond.setToolTipText(strings[65]);
		sizePanel.add(tSpinnerSecond, strings[7]);
		
		qLabel = new JLabel(strings[114]);
		sizePanel.add(qLabel, strings[75]);
		
		sizeSpinner = new JSpinner();
		// Ranges from 4096 to 16384 in steps of 512, starting at 8192; it is stored as sizeValue.
		sizeSpinner.setModel(new SpinnerNumberModel(8192, 4096, 16384, 512)); 
		sizeSpinner.setToolTipText(strings[117]);

		sizePanel.add(sizeSpinner, strings[129]);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, strings[6]);

		JButton okButton = new JButton(strings[142]);
		// OK writes the form into settings before hiding the dialog; setDefaultButton below also
		// triggers it on Enter.
		okButton.addActionListener(ae -> saveSettings());
		okButton.setActionCommand(strings[2]);
		buttonPane.add(okButton);
		getRootPane().setDefaultButton(okButton);

		JButton cancelButton = new JButton(strings[59]);
		cancelButton.addActionListener(ae -> closeDialog());
		cancelButton.setActionCommand(strings[18]);
		buttonPane.add(cancelButton);

		// Must run after every component above exists, because it dereferences each field it
		// fills.
		loadSettings();
		
		if (yy != null) {
			Diagnostics.v("");
		}

	}

	/**
	 * Copy the saved settings to the form elements
	 */
	final void loadSettings() {

		// Each value goes straight from settings into its component; setSelected fires no action
		// listeners, so the enabled states driven by flagE and flagT are not recomputed here.
		flagFCheck.setSelected(settings.flagF);
		flagGCheck.setSelected(settings.flagG);
		flagHCheck.setSelected(settings.flagH);
		pathField.setText(settings.path);

		flagKCheck.setSelected(settings.flagK);
		flagNCheck.setSelected(settings.flagN);
		flagLCheck.setSelected(settings.flagL);

		flagMCheck.setSelected(settings.flagM);
		flagUCheck.setSelected(settings.flagU);

		flagPCheck.setSelected(settings.flagP);
		tSpinner.setValue(settings.tValue);
		sizeSpinner.setValue(settings.sizeValue); 
		
		flagPCheckBox.setSelected(settings.flagPBox);
		flagSCheckBox.setSelected(settings.flagSBox);

		flagTCheck.setSelected(settings.flagT);
		flagJCheck.setSelected(settings.flagJ);
		oSpinner.setValue(settings.oValue);
		flagWCheck.setSelected(settings.flagW);
		flagXCheck.setSelected(settings.flagX);
		sizeYSpinner.setValue(settings.sizeY);
		
		flagBCheck.setSelected(settings.flagBCheck);
		
	}

	/**
	 * Save the user's settings
	 */
	private void saveSettings() {
		// Every assignment writes into the shared object that getSettings returns, so the caller
		// sees the changes once the modal dialog returns.
		settings.flagE = flagECheck.isSelected();
		settings.flagF = flagFCheck.isSelected();
		settings.flagG = flagGCheck.isSelected();
		settings.flagH = flagHCheck.isSelected();
		settings.path = pathField.getText();
		settings.flagK = flagKCheck.isSelected();

		settings.flagN = flagNCheck.isSelected();  
		settings.flagL = flagLCheck.isSelected();
		settings.flagM = flagMCheck.isSelected();
		settings.flagU = flagUCheck.isSelected();
		settings.flagP = flagPCheck.isSelected();

		settings.flagPBox = flagPCheckBox.isSelected();
		settings.flagSBox = flagSCheckBox.isSelected();

		settings.flagS = flagSCheck.isSelected();
		// The casts hold because every SpinnerNumberModel here was built from int arguments and so
		// holds Integer values.
		settings.tValue = (Integer) tSpinner.getValue();
		settings.sizeValue = (Integer) sizeSpinner.getValue();  
		settings.flagT = flagTCheck.isSelected();
		
		settings.flagA = flagACheck.isSelected();  
		settings.flagJ = flagJCheck.isSelected();
		settings.kValue = (Integer) kSpinner.getValue();
		settings.oValue = (Integer) oSpinner.getValue();
		settings.flagV = flagVCheck.isSelected();

		settings.flagW = flagWCheck.isSelected();
		settings.flagX = flagXCheck.isSelected();
		settings.sizeY = (Integer) sizeYSpinner.getValue();
		settings.flagBCheck = flagBCheck.isSelected();

		// Starts at 0.0, which stays when radioTwo, the constructor's default choice, is selected;
		// each test below overrides it for one button, for example radioThree gives π/2, about
		// 1.5708.
		settings.angle = 0.0;

		if (radioOne.isSelected()) {
			settings.angle = -Math.PI / 2;
		}

		if (radioThree.isSelected()) {
			settings.angle = Math.PI / 2;
		}

		if (radioFour.isSelected()) {
			settings.angle = Math.PI;
		}

		// With the box checked and the spinner at its start value the limit is 32768; an unchecked
		// box gives -1.
		settings.limit = flagLimitCheck.isSelected() ? (int) limitSpinner.getValue() : -1;

		// Hiding rather than disposing keeps the components and their state, so the dialog can be
		// shown again with the last edits still in the form.
		setVisible(false);

	}

	/**
	 * Close the dialog without saving
	 */
	private void closeDialog() {
		// Any edits stay in the components but are not copied into settings.
		setVisible(false);
	}

	/**
	 * Concatenates fixed table pieces with str inserted between strings[80] and strings[73]; the
	 * result becomes the tooltip of flagPCheckBox.
	 */
	private static String buildTooltip(String str) {
		String str2 = "";
		
		str2 += strings[139];
		str2 += strings[90];
		str2 += strings[106];
		str2 += strings[107];
		str2 += strings[130];
		str2 += strings[128];
		str2 += strings[43];
		str2 += strings[1];
		str2 += strings[131];
		str2 += strings[23];
		str2 += strings[98];
		str2 += strings[140];
		str2 += strings[108];
		str2 += strings[24];
		str2 += strings[101];
		str2 += strings[48];
		str2 += strings[8];
		str2 += strings[13];
		str2 += strings[3];
		str2 += strings[11];
		str2 += strings[133];
		str2 += strings[80] + str + strings[73];
		str2 += strings[37];
		str2 += strings[79];
		
		return str2;
	}
	
	/**
	 * Holds 143 entries, indices 0 to 142, which the static block below fills in order.
	 */
	private static final String[] strings = new String[143];
	// decodes the string table from two encoded blocks, each with its own key
	static {
		int string_index = 0;
		String encoded_string = "";
		
		int encoded_string_length = encoded_string.length();
		// Length of the first piece of the first block; after each piece, the character that
		// follows it gives the next piece's length.
		int string_part_length = 8;
		int block_key = 49;
		boolean second_block = false;
		int encoded_string_index = -1;
		out:
		while (true) {
			// The index starts at -1 and, after each piece, points at that piece's length
			// character, so this increment always lands on the first character of the next piece.
			encoded_string_index++;
			String encoded_string_part = encoded_string.substring(encoded_string_index, encoded_string_index + string_part_length);
			char[] unxored_string_chars = encoded_string_part.toCharArray();
			int unxored_char = 0;
			do {
				int char_key;
				// The per-position key repeats every seven characters, so positions 0, 7 and 14 of
				// a piece use the same key, each combined with the current block key.
				switch (unxored_char % 7) {
				case 0: char_key = 21; break;
				case 1: char_key = 38; break;
				case 2: char_key = 51; break;
				case 3: char_key = 35; break;
				case 4: char_key = 87; break;
				case 5: char_key = 108; break;
				default: char_key = 60; break;
				}
				unxored_string_chars[unxored_char] ^= block_key ^ char_key;
				unxored_char++;
			} while (unxored_char < unxored_string_chars.length);
			// Entries are stored in decode order, so a table index is the piece's position across
			// both blocks, with the first block first.
			strings[string_index++] = new String(unxored_string_chars).intern();
			encoded_string_index += string_part_length;
			if (encoded_string_index < encoded_string_length) {
				string_part_length = encoded_string.charAt(encoded_string_index);
				continue;
			}
			// At the end of the first block the code below resets the text, length, piece size,
			// key and index for the second block; at the end of the second block the loop stops.
			if (second_block) {
				break out;
			}
			encoded_string = "";
			encoded_string_length = encoded_string.length();
			string_part_length = 44;
			block_key = 108;
			second_block = true;
			encoded_string_index = -1;
		}
	}
	
}
