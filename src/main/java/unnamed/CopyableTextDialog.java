/*
 * Shows a read-only, line-wrapped text under a bold subtitle in a modeless window. Its buttons
 * copy that text to the system clipboard, open the first file found under the log root or that
 * file's folder, and hide the window. Escape disposes the dialog, while the Close button only
 * hides it. Both setVisible and dispose report to the current AppContext3, if there is one. Layout
 * constraints and fixed texts are read from a static string table, which is filled before any
 * instance is built.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

/** 
 * A dialog with copyable text.
 */
public class CopyableTextDialog extends JDialog implements KeyHandler {
	private static final long serialVersionUID = 1L;
	private ActionListener closeListener = this::closeDialog;
	private JScrollPane scrollPane;
	private JTextArea textArea;
	
	/**
	 * Constructor.
	 * @param owner owner of the dialog.
	 * @param sTitle dialog title
	 */
	public CopyableTextDialog(Window owner, String sTitle, String sSubtitle, String sText) {
		super(owner, ModalityType.MODELESS);
		// Excluded from application modality so the dialog stays usable while an application-modal
		// dialog is open.
		setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);
		// When CollectionUtils reports the title empty, a title from the table is used instead.
		if (CollectionUtils.isEmpty(sTitle)) sTitle = strings[22];
		setTitle(sTitle);
	    KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
	    // Escape anywhere in the window runs closeDialog, which disposes rather than hides.
	    rootPane.registerKeyboardAction(closeListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		setIconImage(Toolkit.getDefaultToolkit().getImage(ConnectDialog.class.getResource(strings[9])));
		getContentPane().setLayout(new MigLayout(strings[17], strings[5], strings[4]));
		JPanel subtitlePanel = new JPanel();
		getContentPane().add(subtitlePanel, strings[13]);
		subtitlePanel.setLayout(new MigLayout("", strings[2], strings[14]));
		JLabel lblSubtitle = new JLabel(strings[20]);
		lblSubtitle.setFont(new Font(strings[6], Font.BOLD, 12));
		// Replaces the label text set at construction with a table prefix followed by the given
		// subtitle.
		lblSubtitle.setText(strings[12] + sSubtitle);
		subtitlePanel.add(lblSubtitle, strings[19]);
		scrollPane = new JScrollPane();
		getContentPane().add(scrollPane, strings[24]);
		textArea = new JTextArea();
		textArea.setLineWrap(true);
		textArea.setEditable(false);
		textArea.setText(sText);
		scrollPane.setViewportView(textArea);
		addButtonPanel(sText);
		// Called after setText so the viewport starts at the beginning of the text.
		scrollToTop();
		setMinimumSize(new Dimension(800, 600));
		setPreferredSize(new Dimension(100, 800));
		setLocationRelativeTo(owner);
	}
	
	/**
	 * Add a panel with buttons at the bottom of the dialog
	 * @param sText 
	 */
	@SuppressWarnings("resource")
	private void addButtonPanel(String sText) {
		JPanel buttonPanel = new JPanel();
		getContentPane().add(buttonPanel, strings[11]);
		buttonPanel.setLayout(new MigLayout(strings[15], strings[27], strings[7]));
		JButton btnCopy = new JButton(Messages.get(strings[21]));
		buttonPanel.add(btnCopy, strings[3]);
		btnCopy.setToolTipText(strings[18]);			
		btnCopy.addActionListener(e -> {
			try {
	            // Copies the sText captured at construction, which is the same text the read-only
	            // area shows.
	            StringSelection stringSelection = new StringSelection(sText);
	            Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
	            clpbrd.setContents(stringSelection, null);
			} catch (Exception e2) {
				// Only a fixed message is logged; the exception itself is dropped.
				Log.logger.error(strings[1]);
			}
		});
		JButton btnOpenFile = new JButton(Messages.get(strings[25]));
		buttonPanel.add(btnOpenFile, strings[23]);
		JButton btnOpenDirectory = new JButton(Messages.get(strings[8]));
		buttonPanel.add(btnOpenDirectory, strings[10]);
		// The lookup runs once, when the dialog is built. With no result, both open buttons stay
		// disabled; otherwise they always use the first element.
		File[] newFiles = Log.findFiles(Log.root, 1);
		if (newFiles.length == 0) {
			btnOpenFile.setEnabled(false);
			btnOpenDirectory.setEnabled(false);
		} else {			
			btnOpenFile.addActionListener(e -> {
				Desktop2.open(newFiles[0]);
			});
			btnOpenDirectory.addActionListener(e -> {
				Desktop2.open(newFiles[0].getParentFile());
			});
		}
		JButton btnClose = new JButton(Messages.get(strings[0]));
		buttonPanel.add(btnClose, strings[16]);
		// Hiding keeps the dialog so it can be shown again, unlike Escape, which disposes it.
		btnClose.addActionListener(this::hideDialog);
		
	}
	
	/** Scrolls to the top of the text. */
	public void scrollToTop() {
		textArea.setCaretPosition(0);
	}

	/**
	 * Disposal.
	 */
	@Override
	public void dispose() {
		AppContext3 app = AppContext3.current();
		if (app != null)
			app.unregister(this);
		// Unregisters before the native resources are released.
		super.dispose();
	}
	
	/**
	 * Makes this dialog visible or invisible.
	 * @param value true to make this dialog visible, or false to make it invisible
	 */
	@Override
	public void setVisible(boolean value) {
		AppContext3 app = AppContext3.current();
		// Registers on every call, including when the dialog is being hidden.
		if (app != null)
			app.register(this);
		super.setVisible(value);
	}
	
	/**
	 * Handles keyboard events.
	 * @return whether the key is handled
	 */
	@Override
	public boolean handleKey(KeyEvent e) {		
		// The key counts as handled only while this dialog is the active window.
		return isActive();
	}
	
	/**
	 * Dispose of the modeless dialog when the Escape key is pressed
	 * @param e the action event
	 */
	private void closeDialog(ActionEvent e) {
		dispose();
	}
	
	private void hideDialog(ActionEvent e) {
		setVisible(false);		
	}
	
	private static final String[] strings = new String[28];

	// Decodes the packed string table from its two parts
	static {
		// The second part continues at the index where the first stopped. This block must stay
		// after strings and before defaultText, because static initializers run in textual order.
		int count = unpack("", 36, 105, 0);
		unpack("", 12, 50, count);
	}

	private static final String defaultText = strings[26];

	/**
	 * XORs each chunk char by char with seed and keyAt of its position within the chunk. Later
	 * chunks are each preceded by one char giving their length. Returns the next free index.
	 */
	private static int unpack(String packed, int chunkLength, int seed, int count) {
		int pos = 0;
		while (true) {
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			for (int j = 0; j < chars.length; j++)
				chars[j] ^= seed ^ keyAt(j);
			strings[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= packed.length())
				return count;
			chunkLength = packed.charAt(pos++);
		}
	}

	/**
	 * The key repeats every seven positions, so index 8 uses the same value as index 1.
	 */
	private static int keyAt(int index) {
		switch (index % 7) {
			case 0: return 123;
			case 1: return 95;
			case 2: return 33;
			case 3: return 18;
			case 4: return 123;
			case 5: return 78;
			default: return 81;
		}
	}
}
