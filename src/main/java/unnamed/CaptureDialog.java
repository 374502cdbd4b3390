/*
 * A Swing dialog that records from a chosen item source into a file, driven by record, pause and
 * finish buttons. The constructor builds the panels, fills the source combo from AppContext3 and
 * puts a default output path under the workspace directory, then applies the starting state and
 * shows itself. Record runs prepareOutputFile, which settles the destination name and starts a
 * CaptureSession that reports to the progress bar. Finish stops the session and opens its output,
 * and cancel stops it and hides the dialog. updateState turns the shared state field into which
 * controls are enabled, selected and visible.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class CaptureDialog extends JDialog {
	private static final String EMPTY_TEXT = "";
	
	protected static final String defaultName;
	/**
	 * Set once by the static initializer; targetExtension is compared with the output file's
	 * extension, and fileSuffix replaces an extension that does not match it.
	 */
	protected static final String targetExtension;
	protected static final String fileSuffix;
	
	private final JPanel contentPanel = new JPanel();
	private PathChooser outputField;
	JComboBox<String> sourceCombo;
	/**
	 * Set only by a successful start in prepareOutputFile and cleared by a successful save or by
	 * reset; while it is set, no new session is started.
	 */
	private CaptureSession session;
	private final ButtonGroup modeGroup = new ButtonGroup();
	private AbstractButton finishButton = new JButton();
	private AbstractButton pauseButton = new JToggleButton();
	private AbstractButton recordButton = new JToggleButton();
	/**
	 * Starts READY; reset sets it back without touching the controls, so the buttons only catch up
	 * on the next updateState call.
	 */
	private CaptureState state = CaptureState.READY;
	/**
	 * Keyed by source name, so sources sharing a name collapse to the last one put; the combo
	 * shows these keys and maps a choice back through this map.
	 */
	Map<String, ItemSource> sourcesByName = new HashMap<>();
	private JProgressBar progressBar = new JProgressBar(0, 100);

	public CaptureDialog(Window parent) {
		super(parent, Messages.get(stringTable[46], new Object[0]));
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setSize(new Dimension(410, 450));
		// With no parent the dialog keeps its default location.
		if(parent!=null)setLocationRelativeTo(parent);

		getContentPane().setLayout(new Caption(EMPTY_TEXT, stringTable[48], stringTable[52]).build());
		{
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(contentPanel, stringTable[29]);
			{
				contentPanel.setLayout(new Caption(EMPTY_TEXT, stringTable[24], stringTable[14]).build());
				addWindowFocusListener(new CaptureDialogFocusListener(this));
				addComponentListener(new ShownComboRefreshListener(this));
				
				{
					JPanel panel = new JPanel();
					panel.setBorder(
							new TitledBorder(
									null, Messages.get(stringTable[32], new Object[0]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
					contentPanel.add(panel, stringTable[18]);
					{
						panel.setLayout(new MigLayout("", stringTable[41], stringTable[34]));
						{
							JLabel lblSelectSource = new JLabel(Messages.get(stringTable[45], new Object[0]));
							panel.add(lblSelectSource, stringTable[20]);
						}
						
						// HashMap order decides the combo order, so it need not follow the order
						// of the source list.
						for(ItemSource source:AppContext3.getInstance().getSources().toArray(new ItemSource[0]))
							sourcesByName.put(source.getName(), source);
						DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>(sourcesByName.keySet().toArray(new String[0]));
						sourceCombo = new JComboBox<>(model);
						// A new choice reaches a running session through selectSource; otherwise
						// it is read when recording starts.
						sourceCombo.addActionListener((ActionEvent e)->selectSource(sourcesByName.get(sourceCombo.getSelectedItem())));
						panel.add(sourceCombo, stringTable[25]);
					}
				}
				
				{
					Workspace workspace = App2.getInstance().getWorkspace();
					String defaultpath = DirectoryPaths.getInstance().getDirectory(workspace).resolve(stringTable[3]).toString();
					outputField = new PathChooser(this, null, null,
							Messages.get(stringTable[35], new Object[0]), defaultpath, stringTable[49], false, false, true);
					outputField.setPrompt(Messages.get(stringTable[7], new Object[0]));
					outputField.setPath(defaultpath);
					contentPanel.add(outputField, stringTable[16]);
				}
				
				{
					JPanel panel = new JPanel();
					panel.setBorder(new TitledBorder(null, Messages.get(stringTable[8], new Object[0]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
					contentPanel.add(panel, stringTable[1]);
					panel.setLayout(new MigLayout("", stringTable[38], stringTable[13]));
					{
						JTextArea instructions = new JTextArea(Messages.get(stringTable[9], new Object[0]));
						instructions.setEditable(false);
						instructions.setOpaque(false);
						instructions.setBorder(null);
						panel.add(instructions, stringTable[22]);
					}
				}
				
				{
					JPanel progressPanel = new JPanel();
					progressPanel.setLayout(new MigLayout("", stringTable[6], stringTable[42]));
					{
						progressBar.setString(Messages.get(stringTable[27], new Object[0]));
						progressBar.setVisible(false);
						progressBar.setValue(0);
						progressPanel.add(progressBar, stringTable[18]);
					}
					contentPanel.add(progressPanel, stringTable[53]);
				}
				
				{
					JPanel buttonPane = new JPanel();
					FlowLayout l = (FlowLayout) buttonPane.getLayout();
					l.setHgap(0); l.setVgap(0);
					contentPanel.add(buttonPane, stringTable[33]);
					{
						JPanel panel = new JPanel(); buttonPane.add(panel);
						{
							// The three mode buttons share a ButtonGroup, so selecting one
							// deselects the others; finish is a plain JButton, so it shows a
							// pressed icon and never stays selected.
							modeGroup.add(recordButton);
							recordButton.setBounds(new Rectangle(2, 2, 2, 2));
							panel.add(recordButton);
							recordButton.setPreferredSize(new Dimension(64, 64));
							recordButton.setToolTipText(Messages.get(stringTable[36], new Object[0]));
							recordButton.setIcon(IconLoader.load(stringTable[15], stringTable[26], 64));
							recordButton.setSelectedIcon(IconLoader.load(stringTable[40], stringTable[50], 64));
							recordButton.addActionListener(e->startRecording());
						}
						{
							modeGroup.add(pauseButton);
							pauseButton.setBounds(new Rectangle(2, 2, 2, 2));
							panel.add(pauseButton);
							pauseButton.setPreferredSize(new Dimension(64, 64));
							pauseButton.setToolTipText(Messages.get(stringTable[31], new Object[0]));
							pauseButton.setIcon(IconLoader.load(stringTable[40], stringTable[0], 64));
							pauseButton.setSelectedIcon(IconLoader.load(stringTable[40], stringTable[10], 64));
							pauseButton.addActionListener(e->pauseRecording());
						}
						{
							modeGroup.add(finishButton);
							finishButton.setBounds(new Rectangle(2, 2, 2, 2));
							panel.add(finishButton);
							finishButton.setPreferredSize(new Dimension(64, 64));
							finishButton.setToolTipText(Messages.get(stringTable[47], new Object[0]));
							finishButton.setIcon(IconLoader.load(stringTable[40], stringTable[28], 64));
							finishButton.setPressedIcon(IconLoader.load(stringTable[40], stringTable[5], 64));
							finishButton.addActionListener(e->finishRecording());
						}
					}
				}
			}

			{
				JPanel buttonPane = new JPanel();
				getContentPane().add(buttonPane, stringTable[43]);
				buttonPane.setLayout(new MigLayout("", stringTable[54], stringTable[11]));
				{
					JButton exitButton = new JButton(Messages.get(stringTable[44], new Object[0]));
					exitButton.setActionCommand(stringTable[4]);
					exitButton.addActionListener(e->cancelCapture());
					buttonPane.add(exitButton, stringTable[21]);
				}
			}
		}
		addWindowListener(createWindowListener());
		// A null argument keeps the initial READY state and only applies it to the controls before
		// the dialog is shown.
		updateState(null);
		setVisible(true);
	}

	private WindowAdapter createWindowListener() {
		return new CaptureDialogWindowListener(this);
	}
	
	private void selectSource(ItemSource source) {
		// Only a running session whose source differs is updated.
		if((session != null)&&!session.getSource().equals(source)) session.setSource(source);
	}
	
	private void updateState(CaptureState s) {
		if (s != null) 
			state = s;
		// Hidden on every call, and no code here makes it visible again.
		this.pauseButton.setVisible(false);
		switch (state) {
			case REINITIALIZING:
				progressBar.setValue(0);
				progressBar.setVisible(false);
				recordButton.setEnabled(false);
				pauseButton.setEnabled(false);
				finishButton.setEnabled(false);
				recordButton.setSelected(false);
				pauseButton.setSelected(false);
				finishButton.setSelected(false);
				// After clearing progress and selection, the recursive call enables the READY
				// controls, so revalidate and repaint run twice.
				updateState(CaptureState.READY);
			break;
			case RECORDING:
				recordButton.setEnabled(true);
				// While recording, the disabled icon copies the selected icon; FINALIZING sets it
				// back to the normal icon.
				recordButton.setDisabledIcon(recordButton.getSelectedIcon()); 
				pauseButton.setEnabled(true);
				finishButton.setEnabled(true);
				recordButton.setSelected(true);
				pauseButton.setSelected(false);
				finishButton.setSelected(false);
				// The output path is locked while recording, but the source combo stays enabled,
				// so the source can change mid-session through selectSource.
				outputField.setEnabled(false);
				progressBar.setVisible(true);
				progressBar.setStringPainted(true);
			break;
			case PAUSED:
				recordButton.setEnabled(true);
				pauseButton.setEnabled(false);
				finishButton.setEnabled(true);
				recordButton.setSelected(false);
				pauseButton.setSelected(true);
				finishButton.setSelected(false);
			break;
			case FINALIZING:
				progressBar.setVisible(true);
				progressBar.setStringPainted(true);
				// Disables all three mode buttons and the source combo; the output field is not
				// part of this.
				setControlsEnabled(false);
				recordButton.setDisabledIcon(recordButton.getIcon());
				recordButton.setSelected(false);
				pauseButton.setSelected(false);
				finishButton.setSelected(false);
			break;
			case READY:
				// READY re-enables the combo and output field that RECORDING and FINALIZING
				// locked.
				sourceCombo.setEnabled(true);
				outputField.setEnabled(true);
				recordButton.setEnabled(true);
				pauseButton.setEnabled(false);
				finishButton.setEnabled(false);
				recordButton.setSelected(false);
				pauseButton.setSelected(false);
				finishButton.setSelected(false);
			break;
			default:Log.logger.error(stringTable[51]);
		}
		revalidate();
		repaint();
	}
	
	private void startRecording() {
		// On failure the selection is cleared so the record toggle does not stay pressed.
		if(prepareOutputFile())updateState(CaptureState.RECORDING);
		else
			modeGroup.clearSelection();
	}

	private boolean prepareOutputFile() {
		Path dest = outputField.getPath();
		String devname = sourceCombo.getSelectedItem().toString(); 
		//Create name if dir
		if(dest.toFile().isDirectory()){
			int count = 0;
			String their = "";
			File f = null;
			// The first candidate has no counter, then 1, 2 and so on are tried; if the plain name
			// and the one with 1 both exist, the one with 2 is used.
			do{f = new File(dest.toString()+File.separator+devname+stringTable[23]+their+""+stringTable[17].toLowerCase());
			their=""+(++count);}while(f.exists());
			dest = Paths.get(f.toString());
			//Create dirs if dest doesn't exist
			try {
				// A failure is only printed and recording still goes on to start.
				Files.createDirectories(dest.getParent());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else
		//create copy name if dest already exists
		if(dest.toFile().exists()){
			int count = 0;
			String their = "";
			File f = null;
			// A numbered name is built beside the existing file with the same counter scheme; its
			// extension is not checked against targetExtension.
			do{f = new File(FilenameUtils.getFullPath(dest.toString())+""+FilenameUtils.getBaseName(dest.toString())+""+their+stringTable[2]);
				their=""+(++count);
			}while(f.exists());
			dest= Paths.get(f.toString());
		}else
		if(!FilenameUtils.getExtension(dest.toString()).equalsIgnoreCase(targetExtension))
			if(!EMPTY_TEXT.equals(FilenameUtils.getExtension(dest.toString())))
					dest = Paths.get(FilenameUtils.getFullPath(dest.toString()) + FilenameUtils.getBaseName(dest.toString())+fileSuffix);
				else{
					JOptionPane.showMessageDialog(this, Messages.get(stringTable[19], new Object[0]), Messages.get(stringTable[30], new Object[0]), JOptionPane.ERROR_MESSAGE);
					return false;
				}
		// Null progress makes the bar indeterminate; otherwise the fraction is scaled and
		// truncated, so 0.456 shows 45; a message replaces the bar text.
		BiConsumer<Double, String> listener = (progress,message)->{
			progressBar.setIndeterminate(progress==null);
			if(progress!=null)progressBar.setValue((int)(progress*100));
			if(message!=null)progressBar.setString(message);
		};
		// A session that already exists, as while paused, is not resumed: false is returned and
		// startRecording clears the selection.
		if(session==null)
			session = new CaptureSession(sourcesByName.get(devname), listener);
		else
			return false;
		// A failed start drops the session, so the next record press can try again.
		if(!session.start(dest)) session = null;
		return session != null;
	}
	
	@SuppressWarnings("unused")
	private void finishRecording() {
		// Clears the record or pause toggle before stopping.
		modeGroup.clearSelection();
		if(saveSession()){
			// FINALIZING is followed at once by REINITIALIZING, which ends in READY; if stopping
			// fails, both the state and the session stay as they were.
			updateState(CaptureState.FINALIZING);
			updateState(CaptureState.REINITIALIZING);
		}
	}

	private boolean saveSession() {
		// The session is cleared only after a successful stop; its output file is passed to
		// Desktop2.open with this dialog.
		if(session.stop()){
			Desktop2.open(session.getOutputFile().toPath(), true, EMPTY_TEXT, this);
			session = null;
			return true;
		}
		return false;
	}
	
	@SuppressWarnings("unused")
	private void pauseRecording() {
		// Only the controls change; the session is not called here, and canResume's result, always
		// false, is thrown away.
		updateState(CaptureState.PAUSED);
		canResume();
	}
	
	@SuppressWarnings("unused")
	private boolean canResume() {
		return false;
	}
	
	private void cancelCapture() {
		// The dialog is hidden rather than disposed; reset's state change is not applied to the
		// controls until updateState runs again.
		reset();
		setVisible(false);
	}

	final void reset() {
		// The stop result is ignored, and the session is dropped either way.
		if(session!=null) session.stop();
		session = null;
		state = CaptureState.READY;
	}

	private void setControlsEnabled(boolean val) {
		// The loop has an empty body; its update clause enables or disables each grouped button in
		// turn.
		for(Enumeration<?> e = modeGroup.getElements(); e.hasMoreElements(); 
				((AbstractButton)e.nextElement()).setEnabled(val));
		sourceCombo.setEnabled(val);
	}
	
	private static final String[] stringTable;
	private static Logger3[] loadedItems;
	// Decodes the string table from its encoded chunks.
	static{
		String[] strings = new String[55];
		int index = 0;
		String sequence = "";
		int stringsCount = "".length();
		// Clears loadedItems before the table is built.
		setLoadedItems(null);
		int chunkLength = 13;
		int offset = -1;
		int key = 7;
		boolean lastSequence = false;
		// Each pass cuts a chunk, transforms it and stores it; once the first sequence is used up,
		// one more runs with key 100 and then the loop ends.
		while(true){
			char[] chunk = sequence.substring(++offset, offset+chunkLength).toCharArray();
			int pos = 0;
			do{
				int mask;
				switch(pos % 7){
					case 0:
						mask = 12;
					break;
					case 1:
						mask = 94;
					break;
					case 2:
						mask = 102;
					break;
					case 3:
						mask = 76;
					break;
					case 4:
						mask = 85;
					break;
					case 5:
						mask = 53;
					break;
					default:
						mask = 75;
					break;
				}
				// Each character is XORed with the key XORed with one of seven masks, chosen by
				// the character's position modulo 7.
				chunk[pos] = (char) (chunk[pos]^(key^mask));
				pos++;
			}while(pos < chunk.length);
			strings[index++] = new String(chunk).intern();
			// The character right after a chunk gives the next chunk's length.
			if((offset+=chunkLength)<stringsCount){
				chunkLength = sequence.charAt(offset);
				continue;
			}
			if(lastSequence)
				break;
			sequence = "";
			stringsCount = "".length();
			chunkLength = 13;
			offset = -1;
			key = 100;
			lastSequence = true;
		}
		// These constants are read only after the table is complete, so they must stay after the
		// loop.
		stringTable = strings;
		fileSuffix = stringTable[39];
		targetExtension = stringTable[37];
		defaultName = stringTable[12];
	}
	
	/**
	 * A static slot shared by all dialogs; the static initializer sets it to null.
	 */
	public static void setLoadedItems(Logger3[] loadedItems) {
		CaptureDialog.loadedItems = loadedItems;
	}
	public static Logger3[] getLoadedItems() {
		return loadedItems;
	}
}
