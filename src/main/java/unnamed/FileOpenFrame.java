/*
 * Builds a fixed-size Swing window where the user picks a source directory and a target file, then
 * runs a processing step on them. A static initializer fills the strings table, which supplies
 * every title, label, chooser setting, suffix and log prefix used later. The constructor lays out
 * the fields and buttons and wires their listeners. When a command-line argument is given, it also
 * prefills the source and derives a target next to it. Run starts disabled and is enabled by that
 * prefill or by an approved browse. Clicking Run validates the source, calls RunPreparer.prepare
 * and TargetRunner.run, then opens an OpenFileDialog on the target.
 */
package unnamed;

import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FileOpenFrame extends JFrame {

    /**
     * The two text fields hold the state that the Run listener reads; the choosers only write into
     * them.
     */
    private JTextField sourceField;
    private JTextField targetField;
    private JButton runButton;
    private FileChooserDialog sourceChooser;
    private FileChooserDialog targetChooser;
    
	/**
	 * Filled once by the static initializer; each use site reads a fixed index, so reordering
	 * entries changes which label, suffix or message a site gets.
	 */
	private static final String[] strings;

    // Decodes the string table used by this frame
    static {
        // count advances once per finished chunk and is the next free slot in this 18-entry array.
        String[] decoded = new String[18];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first chunk; every later length is read from the char that sits right
        // after the previous chunk.
        char chunkLength = '\u001a';
        int position = -1;
        // Each pass of outer steps position past the length char and cuts the next chunkLength
        // chars as the chunk to decode.
        outer: while (true) {
            int key = 64;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            // stage -1 marks the first packed string; it becomes 0 once the second is loaded, and
            // the switch below uses it to choose between continuing and finishing.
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
                            // Reached once charIndex has passed every char, so the whole buffer
                            // has been XORed; the result is interned before storing.
                            String value = new String(buffer).intern();
                            int finalLimit = limit;
                            // In stage 0 the value is stored; if more data follows, the next
                            // length is read and control drops to the shared chunk setup below,
                            // otherwise the table is published to strings and decoding ends.
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                // In the first stage a further chunk restarts outer with key 64;
                                // at the end of that data the second packed string and its first
                                // length are loaded and decoding moves to stage 0.
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0010';
                                    position = -1;
                                    break;
                            }
                            // Shared setup for stage 0: key changes, the length char is skipped
                            // and the next chunk is cut; breaking out rebuilds the buffer in the
                            // enclosing loop.
                            key = 17;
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
                        // The mask repeats every 7 chars, so the XOR applied to a char is key ^
                        // mask for its index; index 9, for example, uses the case 2 mask because 9
                        // % 7 = 2.
                        switch (charIndex % 7) {
                            case 0:
                                mask = 72;
                                break;
                            case 1:
                                mask = 86;
                                break;
                            case 2:
                                mask = 124;
                                break;
                            case 3:
                                mask = 2;
                                break;
                            case 4:
                                mask = 101;
                                break;
                            case 5:
                                mask = 81;
                                break;
                            default:
                                mask = 38;
                                break;
                        }
                        // XOR undoes itself, so applying key ^ mask in place restores the char;
                        // since key is nonzero, control then returns to the end test after every
                        // char.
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
     * The optional first argument becomes the preset source path; with none, filename stays empty
     * and the constructor skips the prefill. Any exception while building the window is printed,
     * not rethrown.
     */
    public static void main(String args[]) {
        try {
        	String filename = new String();
        	if (args.length > 0) {
	        	filename = args[0];
        	}
        	new FileOpenFrame(filename).setVisible(true);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public FileOpenFrame(String filename) {
        setResizable(false);
        setTitle(strings[11]);
        // Fetched before the layout is built and used only at the end to decide whether
        // Diagnostics.report is called.
        final String defaultPath = PathUtil.getDefaultPath();
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setBounds(100, 100, 450, 190);
        JPanel contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPane);
        sourceField = new JTextField();
        sourceField.setColumns(10);
        JButton browseSourceButton = new JButton(strings[17]);
        JLabel lblSourcePath = new JLabel(strings[14]);
        JLabel lblTargetPath = new JLabel(strings[8]);
        targetField = new JTextField();
        targetField.setColumns(10);
        // The target starts as an absolute path resolved against the working directory, so this
        // field is non-empty from the start.
        targetField.setText(new File(strings[9]).getAbsolutePath());
        JButton browseTargetButton = new JButton(strings[1]);
        runButton = new JButton(strings[3]);
        runButton.setEnabled(false);
        JButton exitButton = new JButton(strings[12]);
        sourceChooser = new FileChooserDialog();
        // The source chooser accepts directories only; the target chooser accepts files only, with
        // an extension filter and a preselected name.
        sourceChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        sourceChooser.setDialogTitle(strings[5]);
        targetChooser = new FileChooserDialog();
        targetChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        targetChooser.setDialogTitle(strings[15]);
        targetChooser.setFileFilter(new FileNameExtensionFilter(strings[4], strings[13]));
        targetChooser.setSelectedFile(new File(strings[0]));
        // GroupLayout requires every component to appear in both the horizontal and the vertical
        // group, so any component added here must also be added below.
        GroupLayout gl_contentPane = new GroupLayout(contentPane);
        gl_contentPane.setHorizontalGroup(
        		gl_contentPane.createParallelGroup(Alignment.LEADING)
        			.addGroup(gl_contentPane.createSequentialGroup()
        				.addGroup(gl_contentPane.createParallelGroup(Alignment.LEADING)
        					.addGroup(gl_contentPane.createSequentialGroup()
        						.addGap(2)
        						.addGroup(gl_contentPane.createParallelGroup(Alignment.LEADING)
        							.addGroup(Alignment.TRAILING, gl_contentPane.createSequentialGroup()
        								.addGroup(gl_contentPane.createParallelGroup(Alignment.TRAILING)
        									.addComponent(sourceField, GroupLayout.DEFAULT_SIZE, 325, Short.MAX_VALUE)
        									.addComponent(targetField, GroupLayout.DEFAULT_SIZE, 325, Short.MAX_VALUE))
        								.addGap(18)
        								.addGroup(gl_contentPane.createParallelGroup(Alignment.LEADING)
        									.addComponent(browseTargetButton)
        									.addComponent(browseSourceButton)))
        							.addGroup(gl_contentPane.createSequentialGroup()
        								.addComponent(runButton, GroupLayout.DEFAULT_SIZE, 206, Short.MAX_VALUE)
        								.addPreferredGap(ComponentPlacement.UNRELATED)
        								.addComponent(exitButton, GroupLayout.DEFAULT_SIZE, 206, Short.MAX_VALUE))))
        					.addGroup(gl_contentPane.createSequentialGroup()
        						.addContainerGap()
        						.addComponent(lblSourcePath))
        					.addGroup(gl_contentPane.createSequentialGroup()
        						.addContainerGap()
        						.addComponent(lblTargetPath)))
        				.addContainerGap())
        );
        gl_contentPane.setVerticalGroup(
        		gl_contentPane.createParallelGroup(Alignment.LEADING)
        			.addGroup(gl_contentPane.createSequentialGroup()
        				.addComponent(lblSourcePath)
        				.addPreferredGap(ComponentPlacement.RELATED)
        				.addGroup(gl_contentPane.createParallelGroup(Alignment.BASELINE)
        					.addComponent(sourceField, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
        					.addComponent(browseSourceButton))
        				.addPreferredGap(ComponentPlacement.RELATED)
        				.addComponent(lblTargetPath)
        				.addPreferredGap(ComponentPlacement.RELATED)
        				.addGroup(gl_contentPane.createParallelGroup(Alignment.BASELINE)
        					.addComponent(targetField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        					.addComponent(browseTargetButton))
        				.addGap(7)
        				.addGroup(gl_contentPane.createParallelGroup(Alignment.BASELINE)
        					.addComponent(exitButton)
        					.addComponent(runButton))
        				.addContainerGap(32, Short.MAX_VALUE))
        );
        contentPane.setLayout(gl_contentPane);
        browseSourceButton.addActionListener(arg0 -> {
    		browseSourceDirectory();
        });
        browseTargetButton.addActionListener(arg0 -> {
    		browseTargetFile();
        });
        // Runs on the event thread in a fixed order: validate the source text, prepare, run
        // against the target path, then show the dialog. The dialog reads the target field again,
        // so it shows the same path that was run.
        runButton.addActionListener(arg0 -> {
            PathValidator.validateChosenPath(sourceField.getText());
            RunPreparer.prepare();
            TargetRunner.run(PathUtil.toPath(targetField.getText()));
            
            // open target dialog
            final OpenFileDialog openFileDialog = new OpenFileDialog(new File(targetField.getText()), this);
            openFileDialog.setVisible(true);
        });
        // Hides the window and ends the JVM with status 2, bypassing the EXIT_ON_CLOSE path.
        exitButton.addActionListener(arg0 -> {
            setVisible(false);
            System.exit(2);
        });
        // With a preset source, the target goes in the source's parent directory: the absolute
        // path is cut at its last separator and strings[7] is appended, so /data/in becomes /data
        // followed by that suffix.
        if (!filename.equals("")) {
        	sourceField.setText(filename);
        	Log.logger.info(strings[16] + sourceField.getText());
        	String source = new File(sourceField.getText()).getAbsolutePath();
        	targetField.setText(source.substring(0, source.lastIndexOf(File.separatorChar)) + strings[7]);
        	Log.logger.info(strings[2] + targetField.getText());
        	runButton.setEnabled(true);
        }
        if (defaultPath != null) {
	        Diagnostics.report("");
        }
    }

    /**
     * requestFocus returns focus to the frame after the modal dialog. Only an approved, non-null
     * choice changes state; cancel or error leave the fields and the button untouched.
     */
    private void browseSourceDirectory() {
        int returnValue = sourceChooser.showOpenDialog(FileOpenFrame.this);
        requestFocus();
        switch (returnValue) {
        case JFileChooser.APPROVE_OPTION:
        	if (sourceChooser.getSelectedFile() != null) {
        		sourceField.setText(sourceChooser.getSelectedFile().getAbsolutePath());
        		if (!sourceField.getText().equals("") && !targetField.getText().equals("")) {
        			runButton.setEnabled(true);
        		}
        	}
			break;
        default:
			break;
        }
    }
    
    private void browseTargetFile() {
        int returnValue = targetChooser.showOpenDialog(FileOpenFrame.this);
        requestFocus();
        switch (returnValue) {
        case JFileChooser.APPROVE_OPTION:
        	if (targetChooser.getSelectedFile() != null) {
        		targetField.setText(targetChooser.getSelectedFile().getAbsolutePath());
        		// The check uses strings[6], but strings[10] is what gets appended, so a picked
        		// name that lacks the check string gains that suffix.
        		if (!targetField.getText().endsWith(strings[6])) {
        			targetField.setText(targetField.getText() + strings[10]);
        		}
        		// The target field is usually already filled, so in practice this tests whether a
        		// source has been chosen.
        		if (!sourceField.getText().equals("") && !targetField.getText().equals("")) {
        			runButton.setEnabled(true);
        		}
        	}
			break;
        default:
			break;
        }
    }
}
