/*
 * Shows a MigLayout window for choosing a source file or directory and a timestamped target file.
 * When Run is clicked, it passes both paths to StartupInfo.logStartupInfo. A static initializer
 * fills the strings table, which supplies layout constraints, labels, chooser settings, file name
 * parts and log messages. Choosing a source derives a timestamped target in the same directory,
 * and each browse handler logs its outcome. Run stays disabled until a browse leaves both fields
 * non-empty. main builds the window on the event dispatch thread through FrameLauncher.
 */
package unnamed;

import java.awt.EventQueue;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

public class PathPickerFrame extends JFrame {

	/**
	 * Each use site reads a fixed index for layout constraints, labels, chooser settings and log
	 * messages, so reordering entries moves them.
	 */
	private static final String[] strings;

	private static final long serialVersionUID = 6799445635809230958L;

    private JPanel contentPanel;
    private JTextField sourceField;
    private JTextField targetField;
    private JButton runButton;
    private FileChooserDialog sourceChooser;
    private FileChooserDialog targetChooser;

    // Decodes the string table used by this frame
    static {
        // 38 slots, filled in decoding order through count.
        String[] decoded = new String[38];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // First chunk length; later lengths come from the char following each chunk.
        char chunkLength = ' ';
        int position = -1;
        outer: while (true) {
            int key = 67;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            // -1 while reading the first packed string; after switching to the second string it
            // becomes 0, and that stage publishes the table at its end.
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentKey = key;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = currentKey;
                        limit = limitCopy;
                        if (limitCopy <= charIndex) {
                            String value = new String(buffer).intern();
                            int finalLimit = limit;
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\b';
                                    position = -1;
                                    break;
                            }
                            // Stage 0 decodes with key 31; after a stored value, this step skips
                            // the length char and cuts the next chunk.
                            key = 31;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int xorKey = currentKey;
                    char[] target = buffer;
                    int targetIndex = charIndex;
                    while (true) {
                        char[] slotBuffer = target;
                        int slot = targetIndex;
                        int slotKey = xorKey;
                        char original = target[targetIndex];
                        int mask;
                        // The mask repeats every 7 chars by index, and the key is XORed into it,
                        // so one char's XOR value depends on both the stage and its position.
                        switch (charIndex % 7) {
                            case 0:
                                mask = 26;
                                break;
                            case 1:
                                mask = 102;
                                break;
                            case 2:
                                mask = 114;
                                break;
                            case 3:
                                mask = 71;
                                break;
                            case 4:
                                mask = 27;
                                break;
                            case 5:
                                mask = 28;
                                break;
                            default:
                                mask = 116;
                                break;
                        }
                        // XOR applied in place restores the char; since key is nonzero, control
                        // returns to the end test after each char.
                        slotBuffer[slot] = (char) (original ^ (slotKey ^ mask));
                        charIndex++;
                        if (currentKey != 0) {
                            checkEnd = 1;
                            break;
                        }
                        xorKey = currentKey;
                        target = buffer;
                        targetIndex = currentKey;
                    }
                }
            }
        }
    }

    /**
     * Swing components must be created on the event dispatch thread, so construction is queued
     * there; args are not used.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(new FrameLauncher());
    }

    public PathPickerFrame() {
    	// Read before the window is built; when present, Diagnostics.report is called after all
    	// listeners are wired.
    	final String info = SystemInfo.getManifestText();
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setBounds(100, 100, 450, 233);
        contentPanel = new JPanel();
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPanel);
        // Column and row constraints come from strings, and so does each component's cell
        // constraint, so grid placement depends on these entries agreeing.
        contentPanel.setLayout(new MigLayout("", strings[15], strings[16]));
        JLabel lblSourcePath = new JLabel(strings[24]);
        contentPanel.add(lblSourcePath, strings[1]);
        sourceField = new JTextField();
        contentPanel.add(sourceField, strings[3]);
        sourceField.setColumns(10);
        JButton browseSourceButton = new JButton(strings[2]);
        contentPanel.add(browseSourceButton, strings[34]);
        JLabel lblTargetPath = new JLabel(strings[33]);
        contentPanel.add(lblTargetPath, strings[25]);
        targetField = new JTextField();
        contentPanel.add(targetField, strings[12]);
        targetField.setColumns(10);
        JButton browseTargetButton = new JButton(strings[9]);
        contentPanel.add(browseTargetButton, strings[36]);
        runButton = new JButton(strings[28]);
        runButton.setEnabled(false);
        contentPanel.add(runButton, strings[11]);
        JButton exitButton = new JButton(strings[10]);
        contentPanel.add(exitButton, strings[8]);
        sourceChooser = new FileChooserDialog();
        // The source may be a file or a directory but is filtered by extension; the target must be
        // a file.
        sourceChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        sourceChooser.setDialogTitle(strings[21]);
        sourceChooser.setFileFilter(new FileNameExtensionFilter(strings[19], strings[29]));
        targetChooser = new FileChooserDialog();
        targetChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        targetChooser.setDialogTitle(strings[4]);
        targetChooser.setFileFilter(new FileNameExtensionFilter(strings[13], strings[30]));
        // Preselected target name: strings[7], then the current time formatted with pattern
        // strings[31], then strings[14], so each new window proposes a fresh name.
        targetChooser.setSelectedFile(new File(strings[7] + DateFormats.formatTimestamp(strings[31]) + strings[14]));
        browseSourceButton.addActionListener(arg0 -> browseSourceDirectory());
        browseTargetButton.addActionListener(arg0 -> browseTargetFile());
        // Passes the two field texts, source first, to StartupInfo.logStartupInfo; no check on
        // them happens here.
        runButton.addActionListener(arg0 -> StartupInfo.logStartupInfo(new String[] {sourceField.getText(), targetField.getText()}));
        exitButton.addActionListener(arg0 -> {
        	Log.logger.info(strings[32]);
            setVisible(false);
            System.exit(2);
        });
        if (info != null) {
        	Diagnostics.report("");
        }
    }

    /**
     * Manifest text is read on each call; when present, an approved pick writes an extra log line
     * and then also reaches the error log at the end.
     */
    private void browseSourceDirectory() {
    	final String info = SystemInfo.getManifestText();
        int returnValue = sourceChooser.showOpenDialog(PathPickerFrame.this);
        requestFocus();
        // ERROR breaks straight to the error log, and CANCEL logs and then reaches it too. APPROVE
        // returns early unless manifest text is present, and any other result returns without
        // logging.
        switch (returnValue) {
        case JFileChooser.ERROR_OPTION:
        	break;
        case JFileChooser.APPROVE_OPTION:
        	if (sourceChooser.getSelectedFile() != null) {
        		sourceField.setText(sourceChooser.getSelectedFile().getAbsolutePath());
        		Log.logger.info(strings[5] + sourceField.getText());
        		// Target is the parent directory of the source, then strings[27], a timestamp in
        		// pattern strings[26], and strings[22]. For example, /data/in.x yields /data
        		// followed by those parts.
        		targetField.setText(sourceField.getText().substring(0, sourceField.getText().lastIndexOf(File.separatorChar)) + strings[27] + DateFormats.formatTimestamp(strings[26]) + strings[22]);
        		Log.logger.info(strings[17] + targetField.getText());
        		// The target was just set to a non-empty value, so this effectively checks only
        		// the source text.
        		if (!sourceField.getText().equals("") && !targetField.getText().equals("")) {
        			runButton.setEnabled(true);
        			if (info != null) {
        				Log.logger.info(strings[6]);
        				break;
        			}
        			return;
        		}
        	}
        	return;
        case JFileChooser.CANCEL_OPTION:
        	Log.logger.info(strings[6]);
        	break;
        default:
        	return;
        }
        Log.logger.error(strings[0]);
    }
    
    private void browseTargetFile() {
    	// Same control flow as the source handler, with strings[35] as the extra or cancel message
    	// and strings[18] as the closing error message.
    	final String info = SystemInfo.getManifestText();
    	Log.logger.info(strings[37]);
        int returnValue = targetChooser.showOpenDialog(PathPickerFrame.this);
        requestFocus();
        switch (returnValue) {
        case JFileChooser.ERROR_OPTION:
        	break;
        case JFileChooser.APPROVE_OPTION:
        	if (targetChooser.getSelectedFile() != null) {
        		targetField.setText(targetChooser.getSelectedFile().getAbsolutePath());
        		// Enforces the same strings[22] suffix the source handler appends, and logs the
        		// new path only when the suffix had to be added.
        		if (!targetField.getText().endsWith(strings[22])) {
        			targetField.setText(targetField.getText() + strings[22]);
        			Log.logger.info(strings[23] + targetField.getText());
        		}
        		if (!sourceField.getText().equals("") && !targetField.getText().equals("")) {
        			runButton.setEnabled(true);
        			Log.logger.info(strings[20]);
        			if (info != null) {
        				Log.logger.info(strings[35]);
        				break;
        			}
        			return;
        		}
        	}
        	return;
        case JFileChooser.CANCEL_OPTION:
        	Log.logger.info(strings[35]);
        	break;
        default:
        	return;
        }
        Log.logger.error(strings[18]);
    }
}
