/*
 * A modal Swing dialog that edits a PatchSettings object for one DemoType. The constructor builds
 * the rows on a MigLayout content pane, then loads the stored settings for the mode through
 * applySettings, fills the info text and sets which controls are enabled; applySettings needs
 * every widget to exist already. The primary button calls commitSettings to copy widget values
 * back into the shared settings field, saves them, sets result to OK and hides the dialog, and
 * showDialog returns that result once the modal setVisible unblocks. openDialog is the static
 * entry point that screens the mode, runs the dialog and stores accepted settings. Labels, layout
 * constraints and format patterns all come from the strings table built in the static initializer.
 */
package unnamed;

import core.AppConfig;
import core.DemoType;
import core.PatchSettings;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class PatchSettingsDialog extends JDialog
{
    private static final long serialVersionUID = 1L;
	/**
	 * Working copy edited by the dialog: replaced by applySettings and written by commitSettings
	 * and the color chooser callback, so it must be non-null before any of those run.
	 */
	private PatchSettings settings = null;
	private JColorChooser colorChooser;
	private JButton colorButton;
	private JButton altColorButton;
	/**
	 * Tells the shared chooser callback which color to write, 0 for the main color and 1 for the
	 * alternate; each color button sets it just before opening the chooser.
	 */
	private int colorTarget;
    private final ButtonGroup modeGroup = new ButtonGroup();
    /**
     * Stays CANCEL_OPTION unless the primary button commits, so closing the window any other way
     * reads as cancel in showDialog.
     */
    private int result = JOptionPane.CANCEL_OPTION;
    private DemoType mode = DemoType.VIRTUAL;
    private JSlider opacitySlider;
    private JRadioButton virtualRadio;
    private JRadioButton patchRadio;
    private JRadioButton hqRadio;
    private JRadioButton flattenRadio;
    private JTextField alphaField;
    private JLabel alphaLabel;
    private JTextField thresholdField;
    private JLabel thresholdLabel;
    private DoubleSlider offsetSlider;
    private DoubleSlider scaleSlider;
    private DoubleSlider gammaSlider;
    private JSlider levelSlider;
    private JTextArea infoArea;
    private JLabel opacityLabel;
    /**
     * Read by updateEnabledState and the secondary button: 0 enables the whole form, 1 disables
     * the primary button, 2 disables the secondary button.
     */
    private int stage = 0;
	private JButton primaryButton;
	private JButton secondaryButton;
	private JButton resetButton;
	private String primaryLabel;
	private String secondaryLabel;
	private AppConfig config;

	/**
	 * Create the dialog.
	 */
	public PatchSettingsDialog (Window owner, DemoType mode)
	{
		super (owner, mode.getTitle() + Messages.getString(strings[22]), Dialog.ModalityType.APPLICATION_MODAL);
		this.mode = mode;
		config = AppConfig.getInstance();
		primaryLabel = Messages.getString(strings[50]);
		secondaryLabel = Messages.getString(strings[26]);
		colorChooser = new JColorChooser ();
		// An empty panel replaces the chooser's default preview area.
		colorChooser.setPreviewPanel(new JPanel());
		getContentPane().setLayout(new MigLayout("", strings[13], strings[40]));
		
		// MigLayout places components in the order they are added, so these calls fix the row
		// order together with each row's constraint string.
		initInfoArea();
		
		initOpacityRow();
		
		initColorFields();
		
		initModeRadios();
		
		initColorButtons();
		
		initScaleRow();

        initGammaRow();

        initLevelRow();

        initOffsetRow();

		initActionButtons();

        pack ();
        setLocationRelativeTo (owner);
        // Loads the stored settings for this mode; it must follow every init call because
        // applySettings writes into all widgets and updatePatchCount reads the opacity slider.
        applySettings(new PatchSettings(DirectoryPaths.getInstance().getSettingsFor(this.mode)));
        // Runs after applySettings, so when getStateInfo returns text it replaces the patch count
        // that updatePatchCount wrote for patch modes.
        loadInfoText();
        
		// Comes last because it walks every child through setEnabledRecursive and then overrides
		// individual controls.
		updateEnabledState();
	}

	private void initOpacityRow()
	{
        String hint = Messages.getString(strings[32]);
        opacityLabel = new JLabel(Messages.getString(strings[7]) + "");
        getContentPane().add(opacityLabel, strings[23]);
        opacityLabel.setToolTipText(hint);
        // Range is 1 to 128 inclusive; every value change is passed to SliderChangeListener, which
        // is given this dialog.
        opacitySlider = new JSlider(1, 128);
        opacitySlider.setToolTipText(hint);
        opacitySlider.setValue(0);
        getContentPane().add(opacitySlider, strings[9]);
        // Tick labels are the slider value with a fixed suffix string appended.
        FormRowFactory.initSliderWithLabels(opacitySlider, x -> x + strings[39]);
        opacitySlider.addChangeListener(new SliderChangeListener(this));
    }

	private void initColorFields()
	{
        String hint = Messages.getString(strings[38]);
        alphaLabel = new JLabel(Messages.getString(strings[59]) + strings[48]);
        getContentPane().add(alphaLabel, strings[74]);
        alphaLabel.setToolTipText(hint);
        // Alpha is typed as free text and only checked in commitSettings, which accepts 0 to 100.
        alphaField = new JTextField();
        alphaField.setToolTipText(hint);
        alphaField.setColumns(10);
        getContentPane().add(alphaField, strings[3]);
        hint = Messages.getString(strings[62]);
        thresholdLabel = new JLabel(Messages.getString(strings[34]) + strings[81]);
        thresholdLabel.setToolTipText(hint);
        getContentPane().add(thresholdLabel, strings[55]);
        // Threshold is likewise parsed only in commitSettings and must lie between 0 and 1.
        thresholdField = new JTextField();
        thresholdField.setToolTipText(hint);
        thresholdField.setColumns(10);
        getContentPane().add(thresholdField, strings[56]);
    }

	private void initModeRadios() 
	{
        JLabel lblMode = new JLabel(Messages.getString(strings[64]) + "");
        getContentPane().add(lblMode, strings[24]);
        virtualRadio = new JRadioButton(Messages.getString(strings[54]));
        virtualRadio.setToolTipText(Messages.getString(strings[83]));
        // All four radios share modeGroup, so at most one is selected; each click reruns
        // updateButtonStates to enable only the fields that mode uses.
        modeGroup.add(virtualRadio);
        virtualRadio.addActionListener(event -> updateButtonStates());
        getContentPane().add(virtualRadio, strings[43]);
        patchRadio = new JRadioButton(Messages.getString(strings[49]));
        patchRadio.setToolTipText(Messages.getString(strings[44]));
        modeGroup.add(patchRadio);
        patchRadio.addActionListener(event -> updateButtonStates());
        getContentPane().add(patchRadio, strings[6]);
        hqRadio = new JRadioButton(Messages.getString(strings[20]));
        hqRadio.setToolTipText(Messages.getString(strings[51]));
        modeGroup.add(hqRadio);
        hqRadio.addActionListener(event -> updateButtonStates());
        getContentPane().add(hqRadio, strings[66]);
        flattenRadio = new JRadioButton(Messages.getString(strings[73]));
        flattenRadio.setToolTipText(Messages.getString(strings[31]));
        modeGroup.add(flattenRadio);
        flattenRadio.addActionListener(event -> updateButtonStates());
        getContentPane().add(flattenRadio, strings[66]);
    }

	private void initColorButtons()
	{
        JLabel lblColor = new JLabel(Messages.getString(strings[68]) + "");
        getContentPane().add(lblColor, strings[11]);
        {
        	// One listener serves both color buttons; it runs when the chooser's OK is pressed and
        	// writes to whichever color colorTarget names. The chooser is shared, so it reopens
        	// showing the last color picked.
        	ActionListener setColor = event -> {
        		Color userColor = colorChooser.getColor();
        		if (userColor != null) {
        			// Alpha is forced to at least 1, e.g. a reported alpha of 0 becomes 1 while
        			// red, green and blue are kept.
        			int alpha = Math.max(1, ImageIoUtil.getAlpha(userColor));
        			Color newColor = new Color(userColor.getRed(), userColor.getGreen(), userColor.getBlue(), alpha);
        			if (colorTarget == 0) {
    					settings.setColor(newColor);
    					colorButton.setBackground(newColor);
    				} else {
    					settings.setAltColor(newColor);
    					altColorButton.setBackground(newColor);
    				}
        		}
        	};
            colorButton = new JButton(Messages.getString(strings[47]));
            colorButton.setToolTipText(Messages.getString(strings[8]));
            colorButton.addActionListener(event -> {
    				colorTarget = 0;
    				// The chooser dialog is modal and has no cancel listener, so Cancel closes it
    				// without touching settings.
    				JDialog dialog = JColorChooser.createDialog(PatchSettingsDialog.this, strings[18], true, colorChooser, setColor, null);
    				dialog.setVisible(true);
    			});
            getContentPane().add(colorButton, strings[25]);
            altColorButton = new JButton(Messages.getString(strings[33]));
            altColorButton.setToolTipText(Messages.getString(strings[16]));
            altColorButton.addActionListener(event -> {
    				colorTarget = 1;
    				JDialog dialog = JColorChooser.createDialog(PatchSettingsDialog.this, strings[0], true, colorChooser, setColor, null);
    				dialog.setVisible(true);
    			});
            getContentPane().add(altColorButton, strings[75]);
        }
        GuiUtils.resetDefaultForeground();
    }

	private void initScaleRow()
	{
        String hint = Messages.getString(strings[21]);
        JLabel lblScale = new JLabel(Messages.getString(strings[12]) + "");
        lblScale.setToolTipText(hint);
        getContentPane().add(lblScale, strings[37]);
        // Scale spans 0.1 to 4.1 in steps of 0.1; the label mapper turns slider positions into
        // that double value before formatting.
        scaleSlider = new DoubleSlider(.1f, 4.1f, .1f);
        scaleSlider.setToolTipText(hint);
        getContentPane().add(scaleSlider, strings[80]);
        FormRowFactory.initSliderWithLabels(scaleSlider, scaleSlider.valueMapper().andThen(x -> String.format(strings[14], x)));
    }

	private void initGammaRow()
	{
        String hint = Messages.getString(strings[61]);
        JLabel lblGamma = new JLabel(Messages.getString(strings[45]) + "");
        lblGamma.setToolTipText(hint);
        getContentPane().add(lblGamma, strings[27]);
        // Gamma spans 0.1 to 6.1 in steps of 0.1, labelled the same way as scale.
        gammaSlider = new DoubleSlider(.1f, 6.1f, .1f);
        gammaSlider.setToolTipText(hint);
        getContentPane().add(gammaSlider, strings[35]);
        FormRowFactory.initSliderWithLabels(gammaSlider, gammaSlider.valueMapper().andThen(x -> String.format(strings[52], x)));
    }

	private void initLevelRow()
	{
        String hint = Messages.getString(strings[42]);
        JLabel lblLevel = new JLabel(Messages.getString(strings[76]) + "");
        lblLevel.setToolTipText(hint);
        getContentPane().add(lblLevel, strings[72]);
        // Level has only two positions, 1 and 2; commitSettings stores it as a byte.
        levelSlider = new JSlider(1, 2);
        levelSlider.setToolTipText(hint);
        levelSlider.setValue(1);
        getContentPane().add(levelSlider, strings[15]);
        FormRowFactory.initSliderWithLabels(levelSlider, x -> x + "");
    }

	private void initOffsetRow()
	{
        String hint = Messages.getString(strings[70]);
        JLabel lblOffset = new JLabel(Messages.getString(strings[57]) + "");
        lblOffset.setToolTipText(hint);
        getContentPane().add(lblOffset, strings[58]);
        // Offset runs from -1 to 1 in steps of 0.1, which makes 20 steps, so the label keys 0 and
        // 20 stand for the two ends when positions count from 0.
        offsetSlider = new DoubleSlider(-1, 1, .1);
        offsetSlider.setToolTipText(hint);
        Hashtable<Integer, JLabel> offsetLabels = new Hashtable<Integer, JLabel>();
        offsetLabels.put(0, new JLabel(Messages.getString(strings[5])));
        offsetLabels.put(20, new JLabel(Messages.getString(strings[41])));
        offsetSlider.setLabelTable(offsetLabels);
        offsetSlider.setPaintLabels(true);
        getContentPane().add(offsetSlider, strings[63]);
        FormRowFactory.initSliderWithLabels(offsetSlider, offsetSlider.valueMapper().andThen(i -> String.format(strings[69], i)));
    }

	private void initInfoArea()
	{
        infoArea = new JTextArea();
        infoArea.setWrapStyleWord(true);
        infoArea.setLineWrap(true);
        // Read-only wrapped text that both loadInfoText and updatePatchCount write into.
        infoArea.setEditable(false);
        getContentPane().add(infoArea, strings[67]);
    }

	private void initActionButtons()
	{
        resetButton = new JButton(Messages.getString(strings[19]));
        resetButton.addActionListener(x -> resetSettings());
        getContentPane().add(resetButton, strings[28]);
        primaryButton = new JButton(primaryLabel);
        primaryButton.setIcon(IconLoader.load(strings[82], strings[29], 12));
        primaryButton.addActionListener(e -> {
		    // A parse failure or a No in the confirmation returns here, leaving the dialog open
		    // and result unchanged.
		    if (!commitSettings()) {
		        return;
		    }
		    boolean isSave = true;
		    // Stores with the application's demo flag and refreshes the main view before the
		    // dialog hides.
		    saveAndRefresh(settings, config.isDemo());
		    updateEnabledState();
		    if (isSave) {
		    	result = JOptionPane.OK_OPTION;
		        setVisible(false);
		    }
		});
        getContentPane().add(primaryButton, strings[2]);
        secondaryButton = new JButton(secondaryLabel);
        secondaryButton.setIcon(IconLoader.load(strings[17], strings[46], 12));
        secondaryButton.addActionListener(event -> {
				// The button relabels and disables itself first, so a second click cannot repeat
				// the action.
				secondaryButton.setText(Messages.getString(strings[36]));
				secondaryButton.setEnabled(false);
        		// In stage 1 for DEMO_HQ_FLATTEN the click calls AppConfig.cancel() and keeps the
        		// dialog visible; otherwise it hides the dialog with result still CANCEL_OPTION.
        		if (stage == 1 && mode == DemoType.DEMO_HQ_FLATTEN) {
        			AppConfig.getInstance().cancel();
        		} else {
        			setVisible(false);
        		}
			});
        getContentPane().add(secondaryButton, strings[78]);
    }

	private void loadInfoText()
	{
		PatchState state = config.getPatchState();
		// A null state only raises a warning; the method still asks getStateInfo for text with
		// that null.
		if (state == null) {
		    JOptionPane.showMessageDialog(null, Messages.getString(strings[65]), "", JOptionPane.WARNING_MESSAGE);
		}
		String info = AppConfig.getStateInfo(state);
		if (info != null) {
		    // For the ORIG state in DEMO_PATCH mode, three extra message parts are appended to the
		    // info text.
		    if (state == PatchState.ORIG && mode == DemoType.DEMO_PATCH) {
		        info += Messages.getString(strings[71]) +
		                Messages.getString(strings[60]) +
		                Messages.getString(strings[10]);
		    }
		    infoArea.setText(info);
		    GuiUtils.setForegroundByLevel(infoArea, 2);
		}
    }

	private void updateEnabledState()
	{
		boolean enabled = stage == 0;
        // The recursive pass sets every child first; the lines after it then override single
        // buttons and rows, so this order matters.
        GuiUtils.setEnabledRecursive(this, enabled);
        boolean enableClose = stage != 1;
        primaryButton.setEnabled(enableClose);

        resetButton.setEnabled(enabled);
        secondaryButton.setEnabled(!AppConfig.getInstance().isBusy() && stage != 2);
        // updateButtonStates runs only when the form is enabled, so in stages 1 and 2 the
        // mode-dependent fields stay disabled.
        if (enabled) {
        	updateButtonStates();
        }
        // The opacity row is disabled for VIRTUAL in every stage, while the offset slider follows
        // only the global AppConfig.offsetLocked flag.
        enabled = mode != DemoType.VIRTUAL;
        opacityLabel.setEnabled(enabled);
        opacitySlider.setEnabled(enabled);
        offsetSlider.setEnabled(!AppConfig.offsetLocked);
	}

	private void resetSettings()
	{
		applySettings(null);
	}

	private void applySettings(PatchSettings s)
	{
		// Null means reset: a fresh PatchSettings built from the mode replaces the working copy,
		// dropping unsaved edits and color choices.
		settings = (s == null) ? new PatchSettings(mode) : s;
		
		// Clearing first means a mode value outside 0 to 3 leaves no radio selected, and
		// commitSettings then keeps that stored mode.
		modeGroup.clearSelection();
		switch (settings.getMode()) {
			case 0 : virtualRadio.setSelected(true); break;
			case 1 : patchRadio.setSelected(true); break;
			case 2 : hqRadio.setSelected(true); break;
			case 3 : flattenRadio.setSelected(true); break;
		}

		// Runs after the radio is set so field enablement matches the loaded mode.
		updateButtonStates();

		colorButton.setBackground(settings.getColor());
        altColorButton.setBackground(settings.getAltColor());
        alphaField.setText(String.format(strings[77], settings.getAlpha()));
        thresholdField.setText(String.format(strings[30], settings.getThreshold()));
        offsetSlider.setDoubleValue(settings.getOffset());
        scaleSlider.setDoubleValue(settings.getScale());
        gammaSlider.setDoubleValue(settings.getGamma());
        levelSlider.setValue(settings.getLevel());
        // Opacity is set before updatePatchCount because that method reads the slider.
        opacitySlider.setValue(settings.getOpacity());
        updatePatchCount();
	}

	final void updatePatchCount()
	{
		// Only the two patch modes show a count; for VIRTUAL the info text is left alone.
		if (mode == DemoType.DEMO_PATCH || mode == DemoType.DEMO_HQ_FLATTEN) {
            float opacity = opacitySlider.getValue();
            int cntPatches = config.findPatches(null, opacity).size();
            // Color level 0 when any patch is found, otherwise 2 for DEMO_PATCH and 3 for
            // DEMO_HQ_FLATTEN, e.g. no match in HQ flatten mode colors the label and text at level
            // 3.
            int level = (cntPatches > 0) ? 0 : (mode == DemoType.DEMO_PATCH ? 2 : 3);
            GuiUtils.setForegroundByLevel(opacityLabel, level);
            GuiUtils.setForegroundByLevel(infoArea, level);
            infoArea.setText(cntPatches + Messages.getString(strings[79]));
		}
	}

	private void updateButtonStates()
	{
        // Alternate color and alpha apply to every mode except virtual; threshold applies only to
        // patch mode.
        altColorButton.setEnabled(!virtualRadio.isSelected());

        alphaField.setEnabled(!virtualRadio.isSelected());
        alphaLabel.setEnabled(!virtualRadio.isSelected());

        thresholdField.setEnabled(patchRadio.isSelected());
        thresholdLabel.setEnabled(patchRadio.isSelected());

	}

	public boolean commitSettings()
	{
	    // Mode comes from the selected radio; with none selected the stored mode is kept.
	    if (virtualRadio.isSelected()) settings.setMode((byte) 0);
        else if (patchRadio.isSelected()) settings.setMode((byte) 1);
        else if (hqRadio.isSelected()) settings.setMode((byte) 2);
        else if (flattenRadio.isSelected()) settings.setMode((byte) 3);
        try {
    		// Both text fields are parsed before any slider value is copied, so a bad entry
    		// returns false after the mode, and possibly alpha, were already changed in settings.
    		settings.setAlpha(NumberParser.parseInRange(alphaField.getText(), 0.0, 100.0).floatValue());
    		settings.setThreshold(NumberParser.parseInRange(thresholdField.getText(), 0.0, 1.0).floatValue());
    	} catch (Exception e1) {
    		Toolkit.getDefaultToolkit().beep();
    		Log.LOGGER.error(Log.describe(e1));
    		return false;
    	}
        settings.setOffset((float) offsetSlider.getDoubleValue());
        settings.setScale((float) scaleSlider.getDoubleValue());
        settings.setGamma((float) gammaSlider.getDoubleValue());
        settings.setLevel((byte) levelSlider.getValue());
        settings.setOpacity((byte) opacitySlider.getValue());

        AppConfig.getInstance();
        Window windowAncestor = SwingUtilities.getWindowAncestor(this);
        // The user confirms last, after every value has been written into settings, so a No still
        // leaves those values in the working copy.
        int resp = JOptionPane.showConfirmDialog (
	            windowAncestor,
	            Messages.getString(strings[1]),
	            Messages.getString(strings[4]),
	            JOptionPane.YES_NO_OPTION,
	            JOptionPane.INFORMATION_MESSAGE);
        // Only an explicit No returns false; closing the confirmation returns CLOSED_OPTION, which
        // counts as yes here.
        if (resp == JOptionPane.NO_OPTION) return false;
        return true;
	}

	public PatchSettings getSettings()
	{
		// Returns the working copy itself, the same object the dialog edits.
		return settings;
	}

    public int showDialog() {
        // Blocks because the dialog is application-modal; result holds whatever the buttons left
        // in it.
        setVisible(true);
        return result;
    }

    public static boolean openDialog(Window window, DemoType mode, boolean isDemo) {
		// Only VIRTUAL, DEMO_PATCH and DEMO_HQ_FLATTEN get a dialog; any other mode is logged and
		// returns false without showing anything.
		switch (mode) {
			case VIRTUAL:
			case DEMO_PATCH:
			case DEMO_HQ_FLATTEN:
				break;
			default:
				Log.LOGGER.error(strings[53] + mode);
				return false;
		}
        PatchSettingsDialog dialog = new PatchSettingsDialog(window, mode);
        if (dialog.showDialog() != JOptionPane.OK_OPTION) {
            return false;
        }
        PatchSettings settings = dialog.getSettings();
        // After OK, prepareUpdate runs and the settings are stored again with the demo flag false.
        AppConfig.getInstance().prepareUpdate();
        saveAndRefresh(settings, false);
        return true;
    }

    private static void saveAndRefresh(PatchSettings settings, boolean isDemo) {
        // Storing comes first so the view refresh reads the new settings.
        AppConfig.getInstance().storeSettings(settings, isDemo);
        App2.getInstance().getMainFrame().getView().refresh();
    }

    /**
     * Filled once by the static initializer; every label, tooltip, layout constraint and format
     * pattern above is an index into this table.
     */
    private static final String[] strings;

    // Decodes the string table from two blocks of length-prefixed, XOR-encoded entries
    static {
        // The table has 84 slots; count advances by one per decoded entry.
        String[] table = new String[84];
        int count = 0;
        String block = "";
        int blockLength = block.length();
        // Each entry's length is given by a char; the first length comes from this literal and
        // later ones from the char that precedes each entry in the block.
        char entryLength = '\n';
        int pos = -1;
        int key = 100;
        boolean secondBlock = false;
        while (true) {
            pos++;
            char[] chars = block.substring(pos, pos + entryLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // Each char is XORed with key ^ mask, where the mask cycles through seven values
                // by the char's position within its entry.
                switch (index % 7) {
                    case 0: mask = 90; break;
                    case 1: mask = 53; break;
                    case 2: mask = 19; break;
                    case 3: mask = 61; break;
                    case 4: mask = 29; break;
                    case 5: mask = 37; break;
                    default: mask = 36; break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal entries share one String instance.
            table[count++] = new String(chars).intern();
            pos += entryLength;
            if (pos < blockLength) {
                entryLength = block.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            // When the first block is used up, the loop moves to the second block with its own
            // first length and key, and stops when that block ends.
            block = "";
            blockLength = block.length();
            entryLength = '\u0010';
            pos = -1;
            key = 42;
            secondBlock = true;
        }
        strings = table;
    }
	
}
