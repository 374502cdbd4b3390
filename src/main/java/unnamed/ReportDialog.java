package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import net.miginfocom.swing.MigLayout;

public class ReportDialog extends JDialog {
	private static final long serialVersionUID = -1385175209613859822L;
	
	/**
	 * Text styles of the report pane
	 */
	public Style defaultStyle, fontStyle, warningStyle;
	
	/**
	 * Option to generate the advanced or standard report (by default, the standard report)
	 */
	JRadioButton standardRadio, advancedRadio;
	/*
	 * Graphical components
	 */
	private JPanel buttonPanel, optionsPanel;
	private LogoPanel summaryPanel;
	private JButton runButton;
	/*
	 * Control values
	 */
	public int result = 2;
	private final ButtonGroup modeGroup = new ButtonGroup();
	public String filter = "";

	private LicenseType mode = LicenseType.UNDEFINED;
	
	ActionListener escapeListener;
	
	private JTextPane logPane;
    private JScrollPane scrollPane;
	private static final String[] strings;

	// Decodes the encrypted string table
	static {
		String[] decoded = new String[43];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '&';
		int offset = -1;
		int key = 117;
		boolean lastBlock = false;
		while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 5;
					break;
				case 1:
					mask = 46;
					break;
				case 2:
					mask = 16;
					break;
				case 3:
					mask = 117;
					break;
				case 4:
					mask = 82;
					break;
				case 5:
					mask = 19;
					break;
				default:
					mask = 13;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < dataLength) {
				chunkLength = data.charAt(offset);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\u0006';
			offset = -1;
			key = 57;
			lastBlock = true;
		}
		strings = decoded;
	}

	/**
	 * 
	 * Dialog constructor
	 * @param parentDialog 
	 */
	public ReportDialog(JDialog parentDialog, LicenseType licenseMode) {
		super(parentDialog, ModalityType.APPLICATION_MODAL);
		/*
		 * Escape key cancels the dialog
		 */
		escapeListener = e -> cancel();
		KeyStroke escapeKeystroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.getRootPane().registerKeyboardAction(escapeListener, escapeKeystroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		setIconImage(Toolkit.getDefaultToolkit().getImage(ReportDialog.class.getResource(strings[40])));
		
		mode = licenseMode;
		
		addWindowListener(new WindowCloseAdapter(this, licenseMode));

		setTitle(strings[36]);
		setSize(380,407);
		getContentPane().setLayout(new MigLayout("", strings[37], strings[0]));
		
		summaryPanel = new LogoPanel(false);
		getContentPane().add(summaryPanel, strings[21]);
		
		optionsPanel = new JPanel();
		optionsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		getContentPane().add(optionsPanel, strings[33]);
		optionsPanel.setLayout(new MigLayout("", strings[28], strings[16]));
		

		
		standardRadio = new JRadioButton(strings[38]);
		standardRadio.setFont(new Font(strings[31], Font.PLAIN, 12));
		standardRadio.addActionListener(e -> {
			fillReport();
		});
		modeGroup.add(standardRadio);
		standardRadio.setSelected(true);
		optionsPanel.add(standardRadio, strings[20]);
		
		advancedRadio = new JRadioButton(strings[10]);
		advancedRadio.setFont(new Font(strings[41], Font.PLAIN, 12));
		advancedRadio.addActionListener(e -> fillReport());		
		modeGroup.add(advancedRadio);
		optionsPanel.add(advancedRadio, strings[14]);
	
		buttonPanel = new JPanel();
		buttonPanel.setBorder(null);
		getContentPane().add(buttonPanel, strings[11]);
		buttonPanel.setLayout(new MigLayout(strings[39], strings[23], strings[27]));
		
		JPanel panel = new JPanel();
		buttonPanel.add(panel, strings[42]);
		panel.setLayout(new MigLayout(strings[4], strings[2], strings[9]));
		
		// Cancel button
		JButton cancelButton = new JButton(strings[18]);
		cancelButton.setActionCommand(strings[6]);
		cancelButton.setIcon(IconLoader.load(strings[13], strings[25], 16));
		cancelButton.addActionListener(e -> cancel());
		
		panel.add(cancelButton, strings[22]);
		
		runButton = new JButton(strings[24]);
		runButton.setFont(new Font(strings[41], Font.BOLD, 11));
		runButton.setActionCommand(strings[3]);
		
		runButton.setIcon(IconLoader.load(strings[12], strings[29], 16));
		runButton.addActionListener(e -> confirm());
		getRootPane().setDefaultButton(runButton);
		panel.add(runButton, strings[7]);
		
		scrollPane = new JScrollPane();
		getContentPane().add(scrollPane, strings[19]);
		
		logPane = new JTextPane();
		scrollPane.setViewportView(logPane);
		
		logPane.setText(strings[5]);
		
		pack();
		setLocationRelativeTo(parentDialog);
		// Default style
		defaultStyle = logPane.getStyle(strings[26]);
		// Sets font family
		fontStyle = logPane.addStyle(strings[32], defaultStyle);
		StyleConstants.setFontFamily(fontStyle, strings[8]);
		// Red text style
		this.warningStyle = logPane.addStyle(strings[30], fontStyle);
		StyleConstants.setForeground(this.warningStyle, Color.RED);

	}

	/**
	 * Rebuilds the report: primary features first, then the others
	 */
    final void fillReport() {
    	// Clear the report
		Document doc = logPane.getDocument();
		try { doc.remove(0, doc.getLength()); } catch (BadLocationException e1) {
			Log.logger.debug(Log.describe(e1));
		}
		appendText(strings[1]);
		
	
		appendText(strings[35]);
		for (Feature entry : Feature.values()) {
			if (entry.isPrimary()) {
				appendText(entry.label()+"\n");
			}
		}
		appendText("\n");
		appendText(strings[34]);
		appendText(strings[15]);
		for (Feature entry : Feature.values()) {
			if (!entry.isPrimary()) {
				appendText(entry.label() + "\n");
			}
		}
	
		
		runButton.setEnabled(true);
	
    }
    
	/**
	 * Appends text at the end of the log pane and scrolls to it
	 */
    public void appendText(String text)  {
        try {
            Document doc = logPane.getDocument();
            logPane.setCaretPosition(doc.getLength());
            logPane.replaceSelection(text);
            Rectangle caretCoords;
			caretCoords = logPane.modelToView(doc.getLength());
            if( caretCoords != null ) {
                logPane.scrollRectToVisible(caretCoords);
            }
        } catch( BadLocationException e ) {
            System.out.println(strings[17] + e);
        }
    }
 	private void confirm() {
		result = JFileChooser.APPROVE_OPTION; 
		setVisible(false);
		filter = "";
		mode = standardRadio.isSelected() ? LicenseType.EDFSTANDARD : LicenseType.EDFAVANCEE;
		
	}

	final void cancel() {
		result = 2;
		setVisible(false);
	}
	

	public int getResult() {
		return result;
	}


	/** 
	 * @return the selected report mode
	 */
	public LicenseType getMode() {
		return mode;
	}


}
