/*
 * Builds and drives a Swing window that renames batches of files. Files enter the table through a
 * directory scan or drag-and-drop, and each becomes one or more EntryRow objects numbered from the
 * start spinner. Checkbox changes recompute every row's new name, and a duplicate check then
 * decides whether the start toggle is enabled. A run checks license counts, then launches
 * RenameWorker chains whose completion callbacks claim the next row through the shared
 * currentIndex cursor. All labels come from the STRINGS table, which the static initializer fills
 * before any other member runs.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.embed.swing.JFXPanel;
import javafx.stage.DirectoryChooser;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class BulkRenamer {
        /**
         * When true, buildWindow adds an extra button that is disabled and has an empty action.
         */
        private boolean devMode = false;
        private JFrame frame;

	/**
	 * Created once in the static initializer, after the string table is filled.
	 */
	static ResourceLocator controller;
        /**
         * Settings dialog owned by the main frame. Its getSettings() result is passed to every row
         * creation, ProcessWorker and RenameWorker, and the options button shows it.
         */
        SettingsDialog frameContext = null;

        /**
         * Upper bound of the thread spinner, equal to the number of processors seen when the
         * window is built.
         */
        private int maxThreads = Runtime.getRuntime().availableProcessors();
        /**
         * Starts as the thread spinner's default. During a run it holds the number of worker
         * chains still active: onFileRenamed decrements it, and the run ends when it reaches zero.
         */
        private int threadCount = 1;
        private FileTableModel3 fileTable;
        private ProgressPanel progressBar;
        private JTextField outputPathField;
        private JLabel statusLabel;
        private JToggleButton startButton;
        private File selectedFile = null;
        
        /**
         * Root folder for renamed files. When null, addFile sets it to the parent folder of the
         * first file that produces rows. It is read back from the path text field at scan time and
         * at start time.
         */
        private Path outputDirectory = null;
        /**
         * True only when no directory was given to the constructor. When false, the path field and
         * browse button stay disabled and resetOutputPath keeps the directory.
         */
        private boolean outputPathEditable = true;
        private JButton browseButton;
	/**
	 * Pixel size of the toolbar and start-button icons. The start button's rollover icon uses 38
	 * instead.
	 */
	private static final int ICON_SIZE = 32;
        /**
         * Index of the last row handed to a worker. It is -1 before the first launch and is shared
         * by all worker chains, whose callbacks run on the event thread.
         */
        private int currentIndex = 0;
        private JTextField namePatternField;
        private JButton removeButton;
        private JCheckBox numberingOption;
        private JCheckBox prefixOption;
        private JCheckBox suffixOption;
        private JCheckBox caseOption;
        private JSpinner startNumberSpinner;
        private JLabel elapsedLabel;
        private long startTime;
        private JButton pauseButton;
        private JButton stopButton;
        private JSpinner threadSpinner;
        /**
         * Rows finished in the current run, used as the numerator of the progress percentage in
         * onFileRenamed.
         */
        private long processedCount = 0;

    /**
     * Shared AppContext instance. Its license info is checked before a run starts and charged one
     * unit per successful rename.
     */
    private static final AppContext licenseManager;
    private JCheckBox useSubfolders;
    /**
     * Copied from STRINGS[38]. checkFeature compares against this exact object to tell whether a
     * failing check concerns the primary feature.
     */
    private static final String primaryFeatureName;
    private static final String secondaryFeatureName;
    private JCheckBox positionOption;
    private JCheckBox extensionOption;
    /**
     * Decoded text table. Every label, layout constraint, resource name and log message in the
     * class is read from it by fixed index.
     */
    private static final String[] STRINGS;

    // Decodes the encrypted string table, stored as length-prefixed chunks in two blocks
    static {
        // Each block's first chunk has a fixed length (14 in the first block, 19 in the second).
        // After each chunk, the next char holds the length of the following chunk, and the
        // position++ at the top of the loop steps past that char. Results fill the array in order
        // across both blocks: the first block is decoded with key 15, the second with key 39. The
        // two feature names are copied out only once the table is complete.
        String[] strings = new String[147];
        int count = 0;

        String data = "";
        int chunkLength = 14;
        int position = -1;
        while (true) {
            position++;
            // Example: on the first pass, position moves from -1 to 0 and chars 0 to 13 are
            // decoded. Position then becomes 14, the char at 14 gives the next length, and the
            // next pass starts reading at 15.
            strings[count++] = decodeChunk(data.substring(position, position + chunkLength), 15);
            if ((position += chunkLength) >= data.length()) {
                break;
            }
            chunkLength = data.charAt(position);
        }

        data = "";
        chunkLength = 19;
        position = -1;
        while (true) {
            position++;
            strings[count++] = decodeChunk(data.substring(position, position + chunkLength), 39);
            if ((position += chunkLength) >= data.length()) {
                break;
            }
            chunkLength = data.charAt(position);
        }

        STRINGS = strings;
        primaryFeatureName = strings[38];
        secondaryFeatureName = strings[72];
        controller = new ResourceLocator();
        licenseManager = AppContext.getInstance();
    }

    /**
     * XORs each char with the key combined with a mask that cycles through seven values by index.
     * Position 9 uses the case 2 mask, so with key 15 the char is XORed with 15 ^ 91 = 84. The
     * do-while reads chars[0] before testing the length, so it expects a non-empty chunk. The
     * result is interned, so equal texts share one object, and the identity comparisons in
     * checkFeature and showError rely on that.
     */
    private static String decodeChunk(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 34;
                    break;
                case 1:
                    mask = 72;
                    break;
                case 2:
                    mask = 91;
                    break;
                case 3:
                    mask = 113;
                    break;
                case 4:
                    mask = 19;
                    break;
                case 5:
                    mask = 45;
                    break;
                default:
                    mask = 80;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// JavaFX must be running before chooseDirectory opens its DirectoryChooser, hence the
		// JFXPanel. Everything after this is queued on the Swing event thread.
		System.out.println(STRINGS[35]);
		new JFXPanel(); // Pour initialiser la JavaFX
		EventQueue.invokeLater(() -> {
			try {

                                // The log configuration file is looked up inside the directory
                                // named by a system property.
                                java.nio.file.Path logConfigPath = Paths.get(System.getProperty(STRINGS[49]), STRINGS[53]);
                                Log.configure( logConfigPath, STRINGS[5] );

                                Localizer.initialize();
                                licenseManager.register(BulkRenamer.class);
                                // A failed license check shows a warning and ends the process with
                                // status 0, before arguments are parsed or any window is built.
                                if(!Dialogs.checkLicense(licenseManager, Feature.MSCREATOR_SCAN )) {
                                    // Without a valid license the application shuts down
                                    JOptionPane.showMessageDialog(null,
                                            STRINGS[8],
                                            STRINGS[92],
                                            JOptionPane.WARNING_MESSAGE);
                                    System.exit(0); // exit the App
                                }

				// Parse command-line arguments
				Map<String, String> parsedArgs = ArgParser.parse(args);

				// Check for parsed arguments and set them accordingly
				java.nio.file.Path outputDirectory = null;

				// Only the output-path argument is read. When it is present, the window opens with
				// that folder fixed and the path controls disabled.
				if(parsedArgs.containsKey(ArgParser.FOLDER_OUTPUT_PATH)) {
					outputDirectory = Paths.get(parsedArgs.get(ArgParser.FOLDER_OUTPUT_PATH));
				}

				// Initialize your BulkRenamer class with the parsed parameters
				BulkRenamer window = new BulkRenamer(outputDirectory);

				// Window
				BufferedImage img = IconLoader.loadImage( STRINGS[56] );
				// The icon is optional: when the image cannot be loaded, the frame keeps its
				// default icon.
				if( img!=null )
					window.frame.setIconImage(img);

				window.frame.setVisible(true);

				BusyIndicator.setBusy(false);
			} catch(Throwable e) {
				// Any failure during startup, including one thrown while building the window, ends
				// up here. It is printed and logged at debug level, not rethrown.
				System.err.println( STRINGS[16]  + e);
				Log.logger.debug(Log.stackTrace(e));
			}
		});
	}

        /**
         * Opens with no preset output folder, so the path field and browse button stay editable.
         */
        public BulkRenamer() {
            this(null);
        }

        /**
         * Both fields are set before buildWindow, because createFilePanel reads them to fill and
         * lock the path field.
         */
        public BulkRenamer(java.nio.file.Path outputDirectory) {
            this.outputDirectory = outputDirectory;
            this.outputPathEditable = (outputDirectory == null);
            buildWindow();
        }
        
	/**
	 * A look-and-feel failure is only logged, and the window is built with the default look. The
	 * frame and settings dialog are created outside the second try, so they exist even if building
	 * a panel fails.
	 */
	private void buildWindow() {
		try {
			// Appearance // L&F
			UIManager.setLookAndFeel(STRINGS[77]);
		} catch(Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}
				frame = new JFrame();
				frameContext = new SettingsDialog(frame);

			try {
				frame.setTitle(getWindowTitle());
				frame.setBounds(100, 100, 874, 607);
				// Closing the main window ends the whole JVM, including any workers that are still
				// running.
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

                                    frame.getContentPane().setLayout(new MigLayout("", STRINGS[80],
                                            STRINGS[23]));
				
                                // Panels are added in a fixed order, and each takes its cell
                                // constraint from the string table.
                                frame.getContentPane().add(createButtonPanel(), STRINGS[104]);
                                frame.getContentPane().add(createTablePanel(), STRINGS[9]);
                                frame.getContentPane().add(createFilePanel(), STRINGS[2]);
					
				if(devMode) {
					JButton btnTest = new JButton( STRINGS[57] );
					btnTest.setEnabled(false);
					btnTest.addActionListener(e -> {
					});
					frame.getContentPane().add(btnTest, STRINGS[84]);
				}

                                // License
				JButton btnEnterLicense = new JButton( STRINGS[78] );
				btnEnterLicense.setEnabled(true);
				// Opens the license information list on demand. The button is always enabled, even
				// during a run.
				btnEnterLicense.addActionListener(e -> showLicenseDialog());
				frame.getContentPane().add(btnEnterLicense, STRINGS[144] );
					
                                frame.getContentPane().add(createOptionsPanel(), STRINGS[81]);

				// Files dropped anywhere on the content pane go to addFiles, which adds them
				// without the name pattern used by directory scans.
				new DropHandler(frame.getContentPane(), this::addFiles);
			} catch(Exception e) {
				Log.logger.error( STRINGS[122],
						Log.stackTrace(e) );
			}
		}

	private void showLicenseDialog() {
		// The dialog lists the current license info, with the feature name from slot 72 given
		// before the one from slot 38.
		ItemListDialog dialog = new ItemListDialog(frame,
				licenseManager.getLicenseInfo(),
				new String[] { STRINGS[72], STRINGS[38] });
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.setVisible(true);
	}

        /**
         * Create the panel that contains the status label, the start button and the progress bar
         * 
         * @return the status panel
         */
	private JPanel createOptionsPanel() {
		JPanel optionsPanel = new JPanel();
                optionsPanel.setLayout(new MigLayout(STRINGS[10],
                        STRINGS[4],
                        STRINGS[132]));

                // Shows run progress as a position out of the row count, and the final count when
                // a run or processing pass ends.
                statusLabel = new JLabel(STRINGS[126]);

                optionsPanel.add(statusLabel, STRINGS[13]);
			
				// Start button
                startButton = new JToggleButton();
                GuiUtils.setupButton(STRINGS[43], STRINGS[89], ICON_SIZE, 
				STRINGS[7],
				startButton );
                optionsPanel.add(startButton, STRINGS[25]);
			startButton.setFont(new Font(STRINGS[106], Font.BOLD, 11));
            // The toggle starts disabled. collectRows enables it only when the table is non-empty
            // and has no duplicate names.
            startButton.addActionListener(e -> startRenaming());
			startButton.setEnabled( false );

                progressBar = new ProgressPanel(false);
                // Starts with the progress panel in its idle state with zero progress. The panel
                // is also registered as the ProcessWorker listener in startProcessing.
                progressBar.update(true, false, false, "", 0);
                optionsPanel.add(progressBar, STRINGS[74]);
			
                elapsedLabel = new JLabel(STRINGS[15]);
		elapsedLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			// Hidden until startRenaming shows it at the first run.
			elapsedLabel.setVisible(false);
                optionsPanel.add(elapsedLabel, STRINGS[0]);
			
			return optionsPanel;
		}

        /**
         * Create the panel that contains file properties such as name pattern and flags
         * @return the properties panel
         */
        private JPanel createFilePanel() {
            JPanel filePanel = new JPanel();
                filePanel.setLayout(new MigLayout(STRINGS[10], STRINGS[114], STRINGS[130]));
            
                // Its text is read at each worker launch and handed to RenameWorker unchanged.
                namePatternField = new JTextField();
                namePatternField.setText("");
                filePanel.add(namePatternField, STRINGS[75]);
                namePatternField.setColumns(10);
                
                JPanel flagsPanel = createFlagsPanel();
                filePanel.add(flagsPanel, STRINGS[146]);
                
                // Ajouter un JLabel pour indiquer la fonction du JSpinner
                JLabel startNumberLabel = new JLabel( STRINGS[118] );
                startNumberLabel.setHorizontalAlignment(SwingConstants.LEFT); // Aligner le texte à gauche
                filePanel.add(startNumberLabel, STRINGS[119]);
                
                startNumberSpinner = new JSpinner();
                // Accepts 1 to 1000 in steps of one. Any change renumbers all rows through
                // onFlagChanged.
                startNumberSpinner.setModel(new SpinnerNumberModel(1, 1, 1000, 1));
                startNumberSpinner.addChangeListener(e -> onFlagChanged( startNumberSpinner ));
                filePanel.add(startNumberSpinner, STRINGS[124]);
                
                addThreadsPanel(filePanel);
                
                JLabel lblOutput = new JLabel(STRINGS[102]);
                filePanel.add(lblOutput, STRINGS[113]);
                
                useSubfolders = new JCheckBox(STRINGS[46]);
                filePanel.add(useSubfolders, STRINGS[91]);
                
                outputPathField = new JTextField();
                filePanel.add(outputPathField, STRINGS[47]);
                outputPathField.setColumns(10);
                
                // Set default output path if provided
            if (outputDirectory != null) {
                // The field reflects the constructor's folder. Otherwise it stays empty until
                // addFile or the browse button fills it.
                outputPathField.setText(outputDirectory.toString());
            }
            
            // Désactiver le champ de texte si le chemin de sortie n'est pas modifiable
            outputPathField.setEnabled(outputPathEditable); // Le champ doit être modifiable si outputDirectory est null
                
                JLabel lblNewLabel_1 = new JLabel(STRINGS[33]);
                lblNewLabel_1.setHorizontalAlignment(SwingConstants.LEFT);
                filePanel.add(lblNewLabel_1, STRINGS[45]);
                
                browseButton = new JButton(STRINGS[26]);
                browseButton.setEnabled(outputPathEditable);
                // The browse listener is attached only when the path is editable. Cancelling the
                // chooser leaves the field on the path it already held, because
                // browseOutputDirectory falls back to that text.
                if (outputPathEditable) {
                    browseButton.addActionListener(e -> {
                        java.nio.file.Path path = browseOutputDirectory();
                        outputPathField.setText(path == null ? "" : path.toString());
                    });
                }
                filePanel.add(browseButton, STRINGS[88]);

                return filePanel;
            }

        private void addThreadsPanel(JPanel filePanel) {
                JPanel threadsPanel = new JPanel();
                filePanel.add(threadsPanel, STRINGS[64]);

                threadsPanel.setLayout(new MigLayout(STRINGS[93],
                        STRINGS[48], STRINGS[131]));

                JLabel lblNewJgoodiesDecoratedlabel = new JLabel(STRINGS[123]);
                threadsPanel.add(lblNewJgoodiesDecoratedlabel, STRINGS[71]);
                
                threadSpinner = new JSpinner();
                // The range runs from 1 to the processor count, with threadCount (1) as the
                // default. On an 8-core machine the user can pick 1 to 8 concurrent worker chains.
                threadSpinner.setModel(new SpinnerNumberModel(threadCount, 1, maxThreads, 1));
                threadsPanel.add(threadSpinner, STRINGS[115]);
            }

        /**
         * Add a panel that contains a several checkboxes for defining namer flags
         * @return the flags panel
         */
        private JPanel createFlagsPanel() {
            JPanel flagPanel = new JPanel();
            flagPanel.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[133]), STRINGS[107], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
                flagPanel.setLayout(new MigLayout(STRINGS[10], STRINGS[94], STRINGS[132]));

                // Checked by default. onFlagChanged also forces it on and locks it whenever
                // prefix, suffix and case are all off.
                numberingOption = new JCheckBox(STRINGS[67]);
                numberingOption.addActionListener(e -> onFlagChanged( numberingOption ));
                numberingOption.setSelected(true);
                flagPanel.add(numberingOption, STRINGS[21]);
                
                prefixOption = new JCheckBox(STRINGS[19]);
                prefixOption.addActionListener(e -> onFlagChanged( prefixOption ));
                flagPanel.add(prefixOption, STRINGS[138]);
                
                suffixOption = new JCheckBox(STRINGS[99]);
                suffixOption.addActionListener(e -> onFlagChanged( suffixOption ));
                flagPanel.add(suffixOption, STRINGS[29]);
                
                caseOption = new JCheckBox(STRINGS[32]);
                caseOption.addActionListener(e -> onFlagChanged( caseOption ));
                flagPanel.add(caseOption, STRINGS[90]);
                
                // Checked by default, like the extension option below. All six checkboxes route
                // through onFlagChanged, so any click recomputes every row.
                positionOption = new JCheckBox(STRINGS[125]);
                positionOption.setSelected(true);
                positionOption.addActionListener(e -> onFlagChanged( positionOption ));
                flagPanel.add(positionOption, STRINGS[101]);
                
                extensionOption = new JCheckBox(STRINGS[22]);
                extensionOption.setSelected(true);
                extensionOption.addActionListener(e -> onFlagChanged( extensionOption ));
                flagPanel.add(extensionOption, STRINGS[11]);
                return flagPanel;
            }

	
        /**
         * Create the table panel that contains the file list and its context menu
         * @return the table panel
         */
        private JPanel createTablePanel() {
            JPanel TablePanel = new JPanel();
            TablePanel.setLayout(new MigLayout(STRINGS[10],
                        STRINGS[140],
                        STRINGS[58]));

				fileTable = new FileTableModel3( );
                // Events fired while a selection is still changing (for example while dragging)
                // are skipped, so the remove button is updated once per settled selection.
                fileTable.getTable().getSelectionModel().addListSelectionListener(
                        e -> {
                            if (!e.getValueIsAdjusting()) {
                                updateRemoveButton( fileTable.getTable() );
                            }
                        });

                JScrollPane scrollPane = new JScrollPane(fileTable.getTable());
                scrollPane.setViewportView( fileTable.getTable() );
                
                // Configurer et masquer les colonnes non voulues
                fileTable.hideColumn( Column.FILEPATH.index() );
                fileTable.hideColumn( Column.FILEEXT.index() );
                fileTable.hideColumn( Column.ID.index() );
                fileTable.hideColumn( Column.STATE.index() );
                
                
                // Définir les largeurs préférées pour certaines colonnes
                fileTable.getTable().getColumnModel().getColumn( Column.FILETYPE.index() ).setPreferredWidth(40);
		fileTable.getTable().getColumnModel().getColumn( Column.FILETYPE.index() ).setMaxWidth(40);
                
                fileTable.getTable().getColumnModel().getColumn( Column.FILENAME.index() ).setPreferredWidth(100);
		fileTable.getTable().getColumnModel().getColumn( Column.FILENAME.index() ).setMaxWidth(400);
			
                fileTable.getTable().getColumnModel().getColumn( Column.STATUS.index() ).setPreferredWidth(150);
		fileTable.getTable().getColumnModel().getColumn( Column.STATUS.index() ).setMaxWidth(400);

                fileTable.getTable().getColumnModel().getColumn( Column.COMMENT.index() ).setPreferredWidth(150);

			TablePanel.add(scrollPane, STRINGS[61]);

			// Menu contextuel
			JPopupMenu popup = new JPopupMenu();
			// The popup is attached to both the scroll pane and the table, so a right-click opens
			// it on the empty area below the rows as well as on a row.
			attachPopup( scrollPane, popup );
			attachPopup(fileTable.getTable(), popup );

                JLabel lblNewLabel = new JLabel(STRINGS[105]);
			popup.add(lblNewLabel);
			popup.addSeparator();

                JMenuItem mntmCopy = new JMenuItem(STRINGS[76]);
			popup.add(mntmCopy);
                // The short copy puts only new names on the clipboard. The long copy adds a header
                // and every field, as built in copySelectionToClipboard.
                mntmCopy.addActionListener(e -> copySelectionToClipboard(false));
                JMenuItem mntmCopyLong = new JMenuItem(STRINGS[44]);
			popup.add(mntmCopyLong);
                mntmCopyLong.addActionListener(e -> copySelectionToClipboard(true)); // Passe true pour copie
			
			return TablePanel;
		}
		
        /**
         * Creates a panel that contains buttons to add, rename and remove item to a list
         * @return the button panel
         */

        private JPanel createButtonPanel() {
            JPanel buttonPanel = new JPanel();
                buttonPanel.setLayout(new MigLayout(STRINGS[10],
                STRINGS[28],
                STRINGS[54]));

                JButton addButton = new JButton();
                GuiUtils.setupButton("",
                        STRINGS[96],
                        ICON_SIZE, STRINGS[134], addButton );
            // Starts disabled. Its handler opens the chooser in the folder named by a system
            // property and scans the chosen folder with the pattern in STRINGS[85].
            addButton.setEnabled(false);
            addButton.addActionListener(e -> {
                java.nio.file.Path path = chooseDirectory(Paths.get(System.getProperty(STRINGS[109])));
                if (path != null) {
                    scanDirectory(path, STRINGS[85]);
                }
            });
                buttonPanel.add(addButton, STRINGS[52]);
			
                JButton editButton = new JButton();
                GuiUtils.setupButton("",
                        STRINGS[128],
                        ICON_SIZE,
                        STRINGS[83],
                        editButton );
            editButton.setEnabled(false);
                buttonPanel.add(editButton, STRINGS[100]);
			
                removeButton = new JButton();
                GuiUtils.setupButton("",
                        STRINGS[79],
                        ICON_SIZE, STRINGS[127],
                        removeButton );
                // Enabled and given its tooltip by updateRemoveButton as the selection changes.
                removeButton.addActionListener(e -> removeSelectedRows());
                removeButton.setEnabled(false);
                buttonPanel.add(removeButton, STRINGS[136]);
			
			// Options
                JButton optionsButton = new JButton();
                GuiUtils.setupButton( "",
                        STRINGS[68],
                        ICON_SIZE,
                        STRINGS[69],
                        optionsButton );
                optionsButton.addActionListener(e -> {
                    // The settings are read each time rows are created and workers start, so
                    // changes here apply to later additions and runs, not to rows already built.
                    frameContext.setVisible(true);
                });
                buttonPanel.add( optionsButton, STRINGS[40] );

                stopButton = new JButton();
                GuiUtils.setupButton("",
                        STRINGS[117],
                        ICON_SIZE,
                        STRINGS[97],
                        stopButton );
                        // This handler re-runs the duplicate check and the start-button decision
                        // through refreshRows. It does not touch running workers.
                        stopButton.addActionListener(e -> {
                            refreshRows();
                        });
            buttonPanel.add( stopButton, STRINGS[87] );

                pauseButton = new JButton();
                GuiUtils.setupButton( "",
                        STRINGS[39],
                        ICON_SIZE,
                        STRINGS[60],
                        pauseButton );
                // This handler empties the table, forgets an editable output folder and disables
                // the start toggle.
                pauseButton.addActionListener(e -> {
                    fileTable.clear();
                    resetOutputPath(); // reset DirectoryPath
                    if (startButton != null)
                        startButton.setEnabled(false);
                });
                buttonPanel.add(pauseButton, STRINGS[135]);
                return buttonPanel;
	}
		
        /**
         * Return the window title
         * 
         * @return the window title
         */
        private String getWindowTitle() {
			return STRINGS[24];
		}

         /**
         * Reset the output directory when it can be edited
         */
        private void resetOutputPath() {
            // Only the field is cleared; the path text field keeps its text. After a reset,
            // dropped files make addFile take the folder of the first file, while scanDirectory
            // reads the folder back from the text field.
            if(outputPathEditable) {
                outputDirectory = null; // Assurez-vous de réinitialiser le chemin unique
            } 
        }
				
	/**
	 * Enable the remove button and update its tooltip according to the selection
	 *
	 * @param table the file table
	 */
	private void updateRemoveButton(JTable table) {
		// The remove button is disabled first and re-enabled only for a non-empty selection. The
		// tooltip holds the count between two table texts when several rows are selected, a fixed
		// text for one row, and a third text for none.
		int selectedCount = table.getSelectedRows().length;
		removeButton.setEnabled(false);
		if(selectedCount > 0) {
                    removeButton.setEnabled(true);
                    if (selectedCount > 1) {
                        removeButton.setToolTipText(STRINGS[142] + selectedCount
                                + STRINGS[59]);
                    } else {
                        removeButton.setToolTipText(STRINGS[129]);
                    }
                    } else {
                        removeButton.setToolTipText(STRINGS[66]);
                    }
		}
		
	/**
	 * getSelectedRows returns view indices in ascending order. Each removal shifts later rows up
	 * by one, so the n-th removal subtracts n. Example: selection {2, 5, 6} removes row 2, then
	 * row 4 (5 - 1), then row 4 again (6 - 2).
	 */
	private void removeSelectedRows() {
                removeButton.setEnabled(false);
                int[] selectedRows = fileTable.getTable().getSelectedRows();
                if (fileTable.getTable().getSelectedRows().length > 0) {
                    int index = 0;
                for( int row : selectedRows ) {
                    int rowIndex = row - index; // recalculer l'index à chaque suppression
                    fileTable.removeRow( rowIndex );
                    index++;
                    }
                }
       
            // An empty table also drops an editable output folder and disables start. Otherwise
            // the start state is left until the next refresh.
            if(fileTable.getTable().getRowCount() == 0) {
                resetOutputPath(); // reset DirectoryPath
                startButton.setEnabled(false);
            }
		}
		
        /**
         * Writes one entry per selected row, each followed by STRINGS[18]. With long_value, a
         * header built from two table texts comes first, and each row gives eight tab-separated
         * fields: path, original name, new name, type, extension, status, comment and state label.
         * Otherwise only the new name is written. Nothing reaches the clipboard when no row is
         * selected.
         */
        private void copySelectionToClipboard(boolean long_value) {
                int[] selectedRows = fileTable.getTable().getSelectedRows();
                if (fileTable.getTable().getSelectedRows().length > 0) {
                    StringBuilder selectedData = new StringBuilder();

                    if (long_value) {
                        selectedData.append(STRINGS[12] + STRINGS[116]);
                    }
                for( int rowIndex : selectedRows ) {
                    EntryRow l = fileTable.getRow( rowIndex );
                        selectedData.append(( long_value ? l.getPath() + "\t" + l.getOriginalName() + "\t"
                                + l.getNewName() + "\t" + l.getType() + "\t" + l.getExtension() + "\t"
                                + l.getStatus() + "\t" + l.getComment() + "\t" + l.getStateLabel()
                                : l.getNewName() ) + STRINGS[18]);
                        }
                    // Création de la chaîne avec le texte sélectionné
                    StringSelection stringSelection = new StringSelection(selectedData.toString());

                    // Copie dans le presse-papiers
                    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                    clipboard.setContents(stringSelection, null);
                }
	}
		
        /**
         * Numbering is forced on and locked whenever prefix, suffix and case are all unchecked, so
         * the new names always get at least one of these four changes. It is unlocked as soon as
         * any of the three is checked. Every row is then recomputed.
         */
        private void onFlagChanged(Object source) {
                if (!suffixOption.isSelected() && !prefixOption.isSelected() && !caseOption.isSelected()) {
                    numberingOption.setSelected(true);
                numberingOption.setEnabled(false);
                } else {
                numberingOption.setEnabled(true);
                }
                applyOptionsToRows();
            }
            
        /**
         * Numbers follow table position, not the id given when the row was added. With a start
         * value of 5, rows 0, 1 and 2 get 5, 6 and 7, so numbering closes up after removals.
         * refreshRows then re-runs the duplicate checks on the new names.
         */
        private void applyOptionsToRows() {
                int startNumber = (int) startNumberSpinner.getValue();
                
                for (int i = 0; i < fileTable.getRowCount(); i++) {
                    EntryRow l = fileTable.getRow(i);
                    l.applyOptions(startNumber + i,
                            prefixOption.isSelected(),
                            suffixOption.isSelected(),
                            numberingOption.isSelected(),
                            caseOption.isSelected(),
                            positionOption.isSelected(),
                            extensionOption.isSelected());
                }
            
            refreshRows(); // Rafraîchir la table après modification des noms
            fileTable.getTable().repaint(); // Assurez-vous que la table est rafraîchie
        }

        /**
         * collectRows runs first, to decide whether start is enabled. selectDuplicatePositions
         * then highlights conflicting rows.
         */
        private void refreshRows() {
            collectRows(); // update Rows
            selectDuplicatePositions(); // Find dupes
            }
				
        /**
         * The path field and browse button are toggled only when the path is editable, so a folder
         * fixed at launch stays locked after a run. The clear and re-check buttons are locked
         * while busy.
         */
        private void setBusy(boolean isBusy) {
            if(outputPathEditable) {
                outputPathField.setEnabled(!isBusy);
                outputPathField.setEditable(!isBusy);
                browseButton.setEnabled(!isBusy);
                }
                pauseButton.setEnabled(!isBusy);
                stopButton.setEnabled(!isBusy);
            }
		
	/**
	 * Ajoute les fichiers trouvés dans le dossier
	 *
	 * @param folderPath
	 */
	private void scanDirectory(java.nio.file.Path folderPath, String namePattern) {
			java.nio.file.Path path;
			try {
				path = folderPath.toAbsolutePath();

                                if(!namePattern.startsWith( STRINGS[50] )) {
                                    namePattern = STRINGS[143] + namePattern;
                                }

				// Créer un FileParser pour analyser les dossiers
				FileCollector fileParser = new FileCollector(namePattern);
				Files.walkFileTree(path, fileParser); // Parcourt tous les sous
					// - dossiers

				fileParser.finish(); // Appelle le traitement final des fichiers

				// Update
				outputDirectory = Paths.get(outputPathField.getText());

				// Numbering continues after the existing rows: with a start value of 1 and 3 rows
				// present, the first new file gets 4. addFile returns how many rows it produced,
				// so a file that yields 2 rows moves the next file's number to 6.
				int _i = ((int) startNumberSpinner.getValue()) + fileTable.getRowCount(); // increment file Count (Internal Index)
				int id = 0;
				for(String filename : fileParser.files) {
					id += addFile(new File(filename), _i + id);
			}
				startProcessing(); // run

			} catch(IOException e) {
				Log.logger.debug(Log.stackTrace(e));
			}
		}
		
	/**
	 * Called for dropped files, with the same numbering rule as scanDirectory. Every dropped file
	 * is passed on, followed by one processing pass.
	 */
	private void addFiles(File[] list) {
			int _i = ((int) startNumberSpinner.getValue()) + fileTable.getRowCount(); // increment file Count
			int id = 0;
			for(File file : list) {
				id += addFile(file, _i + id);
		}
            startProcessing();
		}

    /**
     * Returns the number of rows EntryRow.createRows built for the file, or 0 when it built none.
     * id becomes the number of the first row through RenameOptions. Only a file that produced rows
     * can set a missing output folder: its parent folder is taken and shown in the path field.
     */
    private int addFile(File file, int id) {
    	RenameOptions ro = new RenameOptions(id);

        // Renommer les fichiers en fonction des options
        List<EntryRow> files = EntryRow.createRows(file, ro, frameContext.getSettings(), fileTable,
                prefixOption.isSelected(),
                suffixOption.isSelected(),
                numberingOption.isSelected(),
                caseOption.isSelected(),
                positionOption.isSelected(),
				extensionOption.isSelected());

		if(CollectionUtils.isEmpty(files)) return 0;

        
        java.nio.file.Path path = file.toPath().getParent().toAbsolutePath();
        if (outputDirectory == null) {
            outputDirectory = path; // Définissez outputDirectory à partir du premier fichier ajouté
            outputPathField.setText(outputDirectory.toString());
        }


        // Ajouter les fichiers à la table
        for (EntryRow l : files) {
            fileTable.addRow( l ); // Ajout à votre modèle de table
        }

        return files.size();
	}

	/**
	 * Start is enabled only when findDuplicates returns nothing and the table has at least one
	 * row. Example: two rows with the same new name keep start disabled.
	 */
	private void collectRows() {
		List<EntryRow> list = new ArrayList<>();
                for (int i = 0; i < fileTable.getRowCount(); i++) {
                    list.add(fileTable.getRow( i ));
		}

        List<EntryRow> listDupes = EntryRow.findDuplicates(list, null);
        startButton.setEnabled(CollectionUtils.isEmpty( listDupes ) && fileTable.getRowCount() > 0);
		}

    /**
     * When no duplicate positions exist, the user's selection is left untouched. Otherwise it is
     * replaced by every row whose status code is DUPLICATEPOSITION. These selection changes also
     * reach updateRemoveButton through the table's selection listener.
     */
    private void selectDuplicatePositions() {
        List<EntryRow> list = new ArrayList<>();
                for (int i = 0; i < fileTable.getRowCount(); i++) {
            list.add(fileTable.getRow( i ));
            }

        if(CollectionUtils.isEmpty( EntryRow.findDuplicatePositions(list, null) )) {
			return;
        }

        // Vider la sélection existante
        fileTable.getTable().clearSelection();

        // Parcourir les lignes et sélectionner celles qui ont DUPLICATEPOSITION
                for (int i = 0; i < fileTable.getRowCount(); i++) {
                if(fileTable.getRow( i ).getStatusCode() == RowStatus.DUPLICATEPOSITION.code()) {
                    fileTable.getTable().addRowSelectionInterval(i, i);
                }
            }
        }

        /** chooseDirectory( Path path )
         * 
         * Function that opens a window to select a specific directory
         * 
         * @param path the reference path
         * @return the path to the selected directory
         */
        private java.nio.file.Path chooseDirectory(java.nio.file.Path path) {
		// The JavaFX chooser is shown through FileChooserHelper, and the initial folder is set
		// only when the given path exists. A chosen path that does not exist falls back to its
		// parent when that parent exists. Otherwise, and on cancel, null is returned.
		DirectoryChooser chooser = new DirectoryChooser();
		chooser.setTitle(Messages.format( STRINGS[111], new Object[0] ));

            if(path != null && path.toFile().exists()) {
                chooser.setInitialDirectory(path.toFile());
            }

                FileChooserHelper fileChooserHelper = new FileChooserHelper(chooser);
                File dir = fileChooserHelper.showDialog();
                if(dir != null) {

                if(dir.exists()) {
                    return dir.toPath();
                } else {// Si c'est un fichier
                    if(dir.getParentFile().exists()) {
                        return dir.getParentFile().toPath();
                    }
                }
            }

            return null;
        }

        private java.nio.file.Path browseOutputDirectory() {

            // As a side effect, outputDirectory takes the current field text before the chooser
            // opens, and the chooser starts there. On cancel that same path is returned; otherwise
            // the chosen folder is returned as an absolute path.
            java.nio.file.Path path = outputDirectory = Paths.get( outputPathField.getText() );

                java.nio.file.Path chosen = chooseDirectory(outputDirectory);
            if(chosen != null) {
                path = chosen.toAbsolutePath();
            } 
                return path;
            }

        /**
         * Run the worker that processes the rows of the table
         */
        private void startProcessing() {
            // Runs after every addition. The ProcessWorker works through the table rows with the
            // current settings while the cursor waits and start is disabled. When it finishes, the
            // rows are re-checked, progress is reset, start is re-enabled through
            // updateStartButton, and the status label shows the row count.
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                startButton.setEnabled(false);
                startButton.setText(STRINGS[31]);

                ProcessWorker processWorker = new ProcessWorker(frameContext.getSettings(),
                        fileTable,
                        progressBar);
                processWorker.addPropertyChangeListener( progressBar );
                processWorker.setOnDone(() -> {
                    System.out.println(STRINGS[55]);
                    fileTable.refresh();
                    progressBar.setProgress(0);
                    updateStartButton(true);
                    refreshRows();
                    int fileCount = fileTable.getRowCount();
                    statusLabel.setText(STRINGS[112] + fileCount);
                    frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                });

                processWorker.execute();
            }

        /**
         * Method called on when startButton is pressed
         */
        private void startRenaming() {
            // The license counts are checked before any control changes, so a refused run leaves
            // the window untouched.
            if(!checkLicense()) {
                return;
            }

            setBusy(true);
            elapsedLabel.setVisible(true);
            startTime = System.currentTimeMillis(); // Temps de départ
            // The folder is re-read from the field, so edits made after the files were added apply
            // to this run.
            outputDirectory = Paths.get( outputPathField.getText() );

                    String path = new File( getClass()
                        .getProtectionDomain()
                        .getCodeSource().getLocation().getPath()
                        ).getAbsolutePath();
                    path = path.replace( STRINGS[82], " " );
                    String sb = path.substring( 0, path.lastIndexOf(File.separator) );

                updateStartButton(false);
                processedCount = 0; // reset fileProcessed
                progressBar.setProgress(0); // reset Progress
                currentIndex = -1;
                // The number of chains is capped by the row count. Example: with the spinner at 4
                // and 2 rows, only 2 workers start, and threadCount becomes 2 so onFileRenamed
                // knows when the last chain ends.
                this.threadCount = Math.min((int)threadSpinner.getValue(), fileTable.getRowCount());
                Log.logger.info( STRINGS[20], threadCount );

                for(int _i = 1; _i <= threadCount; _i++ ) {
                    // Each pass claims the next row by advancing currentIndex. A null row stops
                    // that pass from launching. Each worker's done callback continues its own
                    // chain in onFileRenamed.
                    EntryRow l = fileTable.getRow( currentIndex + 1 );
                    if(l!= null) {
                        currentIndex++;
                        int _i2 = currentIndex + 1;
                        int _i3 = fileTable.getRowCount();
                        statusLabel.setText(STRINGS[145] + _i2 + STRINGS[30] + _i3);

                        java.nio.file.Path outputPath = resolveTarget(outputDirectory, l);
                        RenameWorker renameWorker = new RenameWorker(frameContext.getSettings(),
                                l,
                                l.getProgressListener(),
                                false,
                                outputPath,
                                namePatternField.getText() );
                        // Avant de démarrer le RenameWorker, vérifier si le dossier existe

                        if (_i == 1) { try {
                            EntryRow.ensureDirectory( outputPath );
                        } catch (IOException e) { e.printStackTrace(); } }

                        renameWorker.addPropertyChangeListener(l.getProgressListener());
                        renameWorker.setOnDone(() -> this.onFileRenamed(l));
                        renameWorker.execute();
                        BusyIndicator.setBusy(false);
                    }
                }
            }

        /**
         * Check that the license covers the rows to rename
         * 
         * @return true if the renaming may start
         */
        private boolean checkLicense() {
            ErrorInfo info = licenseManager.getLicenseInfo();
            if (info == null) return false;
            if(info.getType() == LicenseType.DISTRIB) return true;

                int _i = fileTable.countMatching( RequirementKind.primaryFilter() );
            if(_i > 0 && !checkFeature(info, primaryFeatureName, _i)) {
                return false;
            }

                _i = fileTable.countMatching( RequirementKind.secondaryFilter() );
            if(_i > 0 && !checkFeature(info, secondaryFeatureName, _i)) {
                return false;
            }
            return true;
        }

            private boolean checkFeature(ErrorInfo info, String featureName, int requiredValue) {
                // A missing feature and an insufficient quantity report different table texts. The
                // primary flag is an identity test, which works because callers pass the static
                // feature-name fields themselves.
                LicenseFeature lf = info.getFeature( featureName );
                if (lf == null) {
                    showError( STRINGS[1], featureName == primaryFeatureName);
                    return false;
                }
                if (lf.getQuantity() < requiredValue) {
                    showError( STRINGS[73], featureName == primaryFeatureName);
                    return false;
                }
                return true;
            }
            
            private void showError(String type, boolean primary) {
                System.err.println( type );
                final String[] S = STRINGS;
                StringBuilder errorMessage = new StringBuilder();
                String Title = "";

                // type is matched by identity against two table entries. Entries are interned, so
                // this behaves as a text match. A type matching neither leaves the message and
                // title empty. The primary flag chooses the second half of the message.
                if (type == S[103]) {
                    errorMessage.append(S[51]);
                    errorMessage.append(primary ? S[27] : S[63]);
                    Title = S[120];
                } else if(type == S[110]) {
                    errorMessage.append(S[3]);
                    errorMessage.append(primary ? S[41] : S[70]);
                    Title = S[139];
                }
                JOptionPane.showMessageDialog(frame,
                        errorMessage.toString(),
                        Title, JOptionPane.ERROR_MESSAGE);
            }

            private java.nio.file.Path resolveTarget( java.nio.file.Path basePath, EntryRow l) {
                java.nio.file.Path target = basePath;

                // Without the subfolder option, basePath is returned as is. With it, the root
                // prefix of the row's path is stripped and the rest is resolved under the
                // outputDirectory field. Example: "/data/in/a" loses "/" and becomes
                // output/data/in/a. A missing target folder is created, and a failure is only
                // logged before the path is returned.
                if (useSubfolders.isSelected()) {
                    // Extraire la partie relative du chemin du fichier d'origine sans le préfixe
                    java.nio.file.Path originalPath = l.getPath();
                    String prefix = FilenameUtils.getPrefix( originalPath.toString() );
                    String relativePath = originalPath.toString().substring(prefix.length());

                    // Construire le chemin de destination
                    target = outputDirectory.resolve(relativePath);
                }
                Log.logger.info( STRINGS[137],
                        l.getName(), target);

            // Vérifiez si le répertoire cible existe, sinon créez-le
            if (!target.toFile().exists() && !target.toFile().mkdirs()) {
                Log.logger.error(STRINGS[62], target);
            }

            return target;
        }

        private void onFileRenamed( EntryRow l ) {
            final String[] S = STRINGS;

            // Runs on the event thread when a worker finishes. A result code of 1 charges one unit
            // of the feature matching the row's type, and a refused charge is only logged. Rows
            // with any other result code are not charged.
            processedCount++;

            // License
            if(l.getResultCode() == 1) {
                    ErrorInfo info = licenseManager.getLicenseInfo();
                if(RequirementKind.isSecondary(l.getType())) {
                    if(info.consume(S[98], 1)) {

                    } else {
                        Log.logger.error(S[17], S[72]);
                    }
                } else if(RequirementKind.isPrimary(l.getType())) {
                    if(info.consume(S[36], 1)) {

                    } else {
                        Log.logger.error(S[95], S[38]);
                    }
                }
            }

            // The percentage is truncated: 3 done out of 8 rows gives 300 / 8 = 37.5, shown as 37.
            int percentageComplete = (int) ((processedCount * 100.0f) / fileTable.getRowCount());
            progressBar.setProgress(percentageComplete);

            Log.logger.info( S[121], l.getOriginalName());

            BusyIndicator.setBusy(false);
            fileTable.refresh();

            // Renommer le fichier suivant
            currentIndex++;
            // The next row is claimed by advancing the shared cursor. It is started only if its
            // progress is still -1, meaning no worker has touched it. Otherwise this chain ends,
            // and only the last chain to end restores the controls. Example: 2 chains over 5 rows
            // start rows 0 and 1; rows 2 to 4 go to whichever chain finishes first, and the second
            // end of a chain reaches zero.
            EntryRow nextFile = fileTable.getRow(currentIndex);
            if(nextFile != null && nextFile.getProgress() == -1) {
                int _i1 = currentIndex + 1;
                int _i2 = fileTable.getRowCount();
                statusLabel.setText( S[42] + _i1 + S[141] + _i2 );

                // Set Output Path
                java.nio.file.Path outputPath = resolveTarget(outputDirectory, nextFile);
                RenameWorker renameWorker = new RenameWorker(frameContext.getSettings(),
                nextFile,
                nextFile.getProgressListener(),
                false,
                outputPath,
                namePatternField.getText());
                renameWorker.addPropertyChangeListener(nextFile.getProgressListener());
                renameWorker.setOnDone(() -> this.onFileRenamed( nextFile ));
                renameWorker.execute();
                fileTable.refresh();
            } else if (--threadCount == 0) {
                Log.logger.info( S[34] );
                setBusy(false);
                updateStartButton(true);
                frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                int fileCount = fileTable.getRowCount();
                statusLabel.setText( S[6] + fileCount + S[14]);
                fileTable.refresh();
            }
        }

		/**
         * Attach a PopupMenu to a Component
         *
         * @param component a swing component
         * @param menu the PopupMenu to attach
         */
        private static void attachPopup( final Component component, final JPopupMenu menu ) {

            // The listener opens the given menu on popup mouse gestures over the component.
            component.addMouseListener( new PopupListener( menu ) );
        }
                
	private void updateStartButton(boolean activate) {
        // Returns early when the options panel has not yet built the start toggle.
        if (startButton == null) {
            return;
        }

        int fileCount;
                if( fileTable != null ) fileCount = fileTable.getRowCount();
                else fileCount = 0;
                
        // Enabled only when activating and the table has rows. The toggle is always unselected, so
        // it pops back up after a run.
        startButton.setEnabled(activate && fileCount > 0); // already running if not set to enabled
        startButton.setSelected(false);

        // Load resource on Text of the button
        String iconString = STRINGS[37];

        // Activating sets the idle text and one icon resource; deactivating sets the running text
        // and the other. The same resource is loaded at 32 pixels for the normal icon and 38 for
        // rollover.
        if (activate) {
            iconString = STRINGS[108];
            startButton.setText( STRINGS[86] );
        } else {
            startButton.setText( STRINGS[65] );
        }

        // Load resource on Icon of the button
        startButton.setIcon(IconLoader.loadIcon( iconString, ICON_SIZE ));
        startButton.setRolloverIcon(IconLoader.loadIcon( iconString,
                38 ));
    }

}
