/*
 * Modal Swing dialog that edits a ProjectInfo's name, description, date, category and patch mode,
 * and moves it through the DESIGN, COMPILED and PUBLISHED states. The constructor builds the form,
 * copies the project into it with syncWithProject(false), and only then attaches listeners, so
 * only later edits flag unsaved changes. Saving pushes the fields back with syncWithProject(true)
 * and persists the project. The primary button depends on the state: in DESIGN it starts an
 * asynchronous compile through AppConfig whose result is handled on the Swing event thread, in
 * COMPILED it copies the output directory to a folder the user picks, and in PUBLISHED it sets the
 * state back to COMPILED. The phase field (1 while a compile runs), canSave and hasChanges decide
 * which controls are enabled. All labels, layout constraints and icon names are indexes into a
 * string table built in the static initializer.
 */
package unnamed;

import model.Vector2;
import core.DemoType;
import core.AppConfig;
import model.ProjectInfo;
import model.ProjectState;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.Logger;
import org.jdesktop.swingx.JXDatePicker;

public class PublishDialog extends JDialog implements KeyHandler {
	/**
	 * Path segment that resolveTargetPath appends when the chosen target would equal the project
	 * directory; it is read from the table once the table is built.
	 */
	private static final String fallbackSuffix;
	private static final long serialVersionUID= 1L;
	/**
	 * Filled once by the static initializer; every label, MigLayout constraint, icon name and log
	 * text in the dialog is an index into it.
	 */
	private static final String[] stringTable;
	private transient ProjectInfo project;
	private JTextField nameField;
	private JTextArea descriptionArea;
	private JXDatePicker datePicker;
	private JComboBox<String> categoryCombo;
	private JButton cancelButton;
	private JButton saveButton;
	private JButton publishButton;
	/**
	 * Value returned by showModal. Saving sets it when anything was edited, and a successful
	 * compile resets it to false.
	 */
	private boolean accepted;
	private ProjectState state;
	private JComboBox<String> modeCombo;
	private DemoType patchMode;
	/**
	 * 0 when idle, 1 while a compile started by startPublish is running, and 2 after a compile or
	 * publish step. While it is 1, every control except Cancel is disabled.
	 */
	private int phase;
	private JLabel statusLabel;
	/**
	 * Enables Save. While it is true, Publish stays disabled, so edits must be saved before
	 * publishing.
	 */
	private boolean canSave;
	private boolean hasChanges;
	private JButton applyButton;
	/**
	 * Holds AppConfig's busy flag as it was before a compile, so endSession can put it back
	 * instead of forcing it to false.
	 */
	private boolean sessionId;
	public ProjectInfo getProject()
	{
		return project;
	}
	/**
	 * Any field edit enables Save and disables Publish. Apply is enabled only when a patch mode
	 * other than DISABLED is selected.
	 */
	private void markChanged()
	{
		hasChanges= true;
		canSave= true;
		saveButton.setEnabled(true);
		publishButton.setEnabled(false);
		applyButton.setEnabled(patchMode != DemoType.DISABLED);
	}
	public PublishDialog(Window owner, ProjectInfo found)
	{
		super(owner, Messages.get(stringTable[14]), Dialog.ModalityType.APPLICATION_MODAL);
		accepted= false;
		phase= 0;
		canSave= false;
		hasChanges= false;
		project= found;
		getContentPane().setLayout(new MigLayout("", stringTable[5], stringTable[9]));
		JLabel nameLabel= new JLabel(Messages.get(stringTable[36]));
		getContentPane().add(nameLabel, stringTable[33]);
		nameField= new JTextField();
		getContentPane().add(nameField, stringTable[46]);
		JLabel descLabel= new JLabel(Messages.get(stringTable[10]));
		getContentPane().add(descLabel, stringTable[45]);
		descriptionArea= new JTextArea();
		descriptionArea.setFont(descLabel.getFont());
		descriptionArea.setLineWrap(true);
		descriptionArea.setWrapStyleWord(true);
		JScrollPane scroll= new JScrollPane(descriptionArea);
		getContentPane().add(scroll, stringTable[59]);
		JLabel publishedLabel= new JLabel(Messages.get(stringTable[62]));
		getContentPane().add(publishedLabel, stringTable[31]);
		datePicker= new JXDatePicker();
		getContentPane().add(datePicker, stringTable[11]);
		JLabel categoryLabel= new JLabel(Messages.get(stringTable[44]));
		getContentPane().add(categoryLabel, stringTable[18]);
		// Only categories other than NONE are listed, so a combo index is one less than the enum
		// ordinal; selectedCategory and setCategory rely on this offset.
		Vector<String> entries= new Vector<>(Vector2.values().length);
		for(Vector2 cat : Vector2.values())
			if(cat != Vector2.NONE)
				entries.add(cat.getLabel());
		categoryCombo= new JComboBox<>(entries);
		getContentPane().add(categoryCombo, stringTable[54]);
		JLabel modeLabel= new JLabel(Messages.get(stringTable[51]));
		getContentPane().add(modeLabel, stringTable[42]);
		// The order of these three entries must match the index mapping in readSelectedMode and
		// setPatchMode: 0 DISABLED, 1 DEMO_PATCH, 2 DEMO_HQ_FLATTEN.
		Vector<String> modeEntries= new Vector<>();
		modeEntries.add(Messages.get(stringTable[65]));
		modeEntries.add(Messages.get(stringTable[27]));
		modeEntries.add(Messages.get(stringTable[57]));
		modeCombo= new JComboBox<>(modeEntries);
		getContentPane().add(modeCombo, stringTable[28]);
		JLabel statusTitle= new JLabel(Messages.get(stringTable[8]));
		getContentPane().add(statusTitle, stringTable[48]);
		statusLabel= new JLabel(stringTable[49]);
		getContentPane().add(statusLabel, stringTable[0]);
		applyButton= new JButton(Messages.get(stringTable[39]));
		getContentPane().add(applyButton, stringTable[3]);
		applyButton.addActionListener(e -> confirmClose());
		saveButton= new JButton();
		saveButton.setIcon(IconLoader.load(stringTable[29], stringTable[61], 12));
		getContentPane().add(saveButton, stringTable[20]);
		publishButton= new JButton(Messages.get(stringTable[23]));
		getContentPane().add(publishButton, stringTable[6]);
		cancelButton= new JButton();
		cancelButton.setIcon(IconLoader.load(stringTable[29], stringTable[50], 12));
		getContentPane().add(cancelButton, stringTable[2]);
		pack();
		setLocationRelativeTo(owner);
		// Runs before addListeners, so filling the fields from the project does not call
		// markChanged.
		syncWithProject(false);
		addListeners();
	}
	/**
	 * Opens the patch settings dialog for the mode selected in the combo box. If the user accepts,
	 * the project is refreshed, marked changed and sent back to DESIGN at phase 0, and the window
	 * can no longer be closed from its title bar (DO_NOTHING_ON_CLOSE) until endSession restores
	 * HIDE_ON_CLOSE.
	 */
	private boolean confirmClose()
	{
		boolean accepted2= PatchSettingsDialog.openDialog(SwingUtilities.getWindowAncestor(this), readSelectedMode(), false);
		if(accepted2)
		{
			releaseCurrentProject();
			hasChanges= true;
			setDefaultCloseOperation(0);
			enterDesignMode();
			updateButtons();
			updateEnabledState();
		}
		return accepted2;
	}
	public static void releaseProject(ProjectInfo projectToUse)
	{
		// Refreshes AppConfig's project list with a one-element list holding only this project.
		AppConfig.getInstance().refreshProjects(Arrays.asList(projectToUse), false);
	}
	private void releaseCurrentProject()
	{
		releaseProject(project);
	}
	private void enterDesignMode()
	{
		canSave= true;
		project.invalidate();
		setStage(ProjectState.DESIGN, 0);
	}
	private void addListeners()
	{
		GuiUtils.addChangeListener(nameField, e -> this.markChanged());
		GuiUtils.addChangeListener(descriptionArea, e -> this.markChanged());
		datePicker.addActionListener(e -> this.markChanged());
		categoryCombo.addActionListener(e -> this.markChanged());
		modeCombo.addActionListener(e -> {
			this.readSelectedMode();
			this.markChanged();
		});
		saveButton.addActionListener(e -> this.saveChanges());
		publishButton.addActionListener(e -> this.handlePrimaryAction());
		cancelButton.addActionListener(e -> this.closeDialog());
	}
	/**
	 * The steps run in this order: invalidate the project, clear hasChanges, then push the GUI
	 * fields into the project. Because syncWithProject copies hasChanges into canSave, this
	 * re-enables Publish before the project is refreshed and saved. accepted stays true once
	 * anything was edited.
	 */
	private void saveChanges()
	{
		accepted= canSave || hasChanges;
		project.invalidate();
		hasChanges= false;
		syncWithProject(true);
		releaseCurrentProject();
		project.save();
	}
	/**
	 * The future returned by startPublish is not awaited here, so updateEnabledState runs at once
	 * and already sees phase 1 if a compile was started.
	 */
	private void handlePrimaryAction()
	{
		switch(project.getState())
		{
			case DESIGN:
				startPublish();
				break;
			case COMPILED:
				publishToDirectory();
				break;
			case PUBLISHED:
				compileOnly();
				break;
			default:
				break;
		}
		updateEnabledState();
	}
	/**
	 * While a compile runs, Cancel asks AppConfig to cancel the task and keeps the dialog open;
	 * otherwise it hides the dialog, which returns control from showModal.
	 */
	private void closeDialog()
	{
		if(phase != 1)
		{
			setVisible(false);
			return;
		}
		AppConfig.getInstance().cancelTask();
		phase= 0;
	}
	private void updateButtons()
	{
		String saveText= Messages.get(stringTable[40]);
		String cancelText=
				Messages.get(phase != 1 ? stringTable[1] : stringTable[34]);
		String publishText;
		ImageIcon publishIcon;
		if(phase == 1)
		{
			publishText= Messages.get(stringTable[58]);
			publishIcon=
					IconLoader.load(stringTable[41], stringTable[17], 16);
		} else
			switch(getState())
			{
				case DESIGN:
					publishText= Messages.get(stringTable[22]);
					publishIcon=
							IconLoader.load(stringTable[47], stringTable[24], 16);
					break;
				case COMPILED:
					publishText= Messages.get(stringTable[7]);
					publishIcon=
							IconLoader.load(stringTable[64], stringTable[13], 16);
					break;
				case PUBLISHED:
					publishText= Messages.get(stringTable[60]);
					publishIcon=
							IconLoader.load(stringTable[55], stringTable[35], 16);
					break;
				default:
					publishText= "";
					publishIcon=
							IconLoader.load(stringTable[19], "", 16);
					break;
			}
		publishButton.setText(publishText);
		publishButton.setIcon(publishIcon);
		saveButton.setText(saveText);
		cancelButton.setText(cancelText);
		applyButton.setIcon(IconLoader.load(stringTable[53], stringTable[66], 16));
	}
	private Vector2 selectedCategory()
	{
		// the combo box leaves out NONE, the first constant
		return Vector2.values()[categoryCombo.getSelectedIndex() + 1];
	}
	private ProjectState getState()
	{
		return state;
	}
	/**
	 * Stores the result in patchMode as well as returning it. Any index other than 1 or 2,
	 * including -1 for no selection, becomes DISABLED.
	 */
	private DemoType readSelectedMode()
	{
		switch(modeCombo.getSelectedIndex())
		{
			case 1:
				patchMode= DemoType.DEMO_PATCH;
				break;
			case 2:
				patchMode= DemoType.DEMO_HQ_FLATTEN;
				break;
			default:
				patchMode= DemoType.DISABLED;
				break;
		}
		return patchMode;
	}
	/**
	 * The preview is reset only when the mode actually differs from the stored one. The combo box
	 * is then set to the matching index.
	 */
	private void setPatchMode(DemoType m)
	{
		boolean changed= patchMode != m;
		if(changed)
			AppConfig.getInstance().resetPreview();
		patchMode= m;
		int index;
		switch(patchMode)
		{
			case DEMO_PATCH:
				index= 1;
				break;
			case DEMO_HQ_FLATTEN:
				index= 2;
				break;
			default:
				index= 0;
				break;
		}
		modeCombo.setSelectedIndex(index);
	}
	@Override
	public boolean handleKey(KeyEvent e)
	{
		// Reports every key event as handled without inspecting it.
		return true;
	}
	/**
	 * The dialog is APPLICATION_MODAL, so setVisible(true) blocks until it is hidden; dialogClosed
	 * therefore runs after the user closes it.
	 */
	public boolean showModal()
	{
		AppContext2.getInstance().dialogOpened(this);
		setVisible(true);
		AppContext2.getInstance().dialogClosed(this);
		return accepted;
	}
	private void syncWithProject(boolean fromGui)
	{
		if(fromGui)
		{
			project.setName(nameField.getText());
			project.setDescription(descriptionArea.getText());
			project.setDate(datePicker.getDate());
			project.setCategory(selectedCategory());
			// Editing the fields can make the project dirty. A dirty project drops back to DESIGN,
			// and its phase is reset to 0.
			if(project.isDirty())
				setStage(ProjectState.DESIGN, 0);
			project.setDemoType(readSelectedMode());
		} else
		{
			nameField.setText(project.getName());
			descriptionArea.setText(project.getDescription());
			datePicker.setDate(project.getDate());
			setCategory(project.getCategory());
			patchMode= project.getDemoType();
			setPatchMode(patchMode);
			setStage(project.getState(), phase);
		}
		// After either direction of the sync, Save is enabled only while unsaved edits remain.
		canSave= hasChanges;
		updateButtons();
		updateEnabledState();
	}
	private void setCategory(Vector2 category)
	{
		project.setCategory(category);
		// For NONE this passes -1, which clears the combo box selection.
		categoryCombo.setSelectedIndex(category.ordinal() - 1);
	}
	private void setStage(ProjectState state, int phase)
	{
		this.phase= phase;
		this.state= state;
		project.setState(state);
		// The status text shows the state only when this dialog's project is AppConfig's current
		// project; otherwise a fixed message from the table is shown.
		if(project == AppConfig.getInstance().getCurrentProject())
			statusLabel.setText(this.state.getLabel());
		else
			statusLabel.setText(Messages.get(stringTable[52]));
	}
	private void updateEnabledState()
	{
		boolean anyEnabled= phase != 1;
		// Disables or enables every child component first; the four buttons are then set one by
		// one.
		GuiUtils.setEnabledRecursive(this, anyEnabled);
		saveButton.setEnabled(anyEnabled && canSave);
		applyButton.setEnabled(anyEnabled && patchMode != DemoType.DISABLED);
		publishButton
				.setEnabled(project == AppConfig.getInstance().getCurrentProject() && anyEnabled && !canSave);
		// During a compile, Cancel stays enabled until a cancel has been requested. When idle, it
		// is enabled only if there are no unsaved edits.
		cancelButton.setEnabled(phase == 1 && !AppConfig.getInstance().isCancelRequested()
				|| (anyEnabled && !hasChanges));
	}
	private CompletableFuture<StatusCode> startPublish()
	{
		if(phase == 1)
			return CompletableFuture.supplyAsync(() -> StatusCode.SKIPPED);
		AppConfig app= AppConfig.getInstance();
		if(app.isTaskRunning())
		{
			Log.logger.error(stringTable[67]);
			app.stopTask(true, true, this);
			app.cancelTask();
			app.clearTask();
		}
		Set<?> set= app.getSelectedItems();
		// Uses OK_CANCEL_OPTION and is shown with the number of selected items; a result of 2
		// (CANCEL_OPTION) aborts with a null future.
		if(JOptionPane.showConfirmDialog(this,
				Messages.get(stringTable[15],
						Integer.valueOf(set.size())),
				Messages.get(stringTable[30],
						Integer.valueOf(3)),
				2) == 2)
			return null;
		// Compiling requires DEMO_HQ_FLATTEN. Any other mode is switched over, then the user must
		// accept the patch settings and the change is saved before the compile goes on.
		if(readSelectedMode() != DemoType.DEMO_HQ_FLATTEN)
		{
			setPatchMode(DemoType.DEMO_HQ_FLATTEN);
			if(!confirmClose())
				return null;
			saveChanges();
		}
		sessionId= app.isBusy();
		app.setBusy(true);
		setDefaultCloseOperation(0);
		phase= 1;
		syncWithProject(true);
		CompletableFuture<StatusCode> future= app.compile(null);
		// Both follow-up stages run on the event dispatch thread through
		// SwingUtilities.invokeLater, so the dialog's fields are only touched from that thread.
		return future.thenApplyAsync(code -> {
			if(code == StatusCode.SUCCESS)
				onPublishSuccess();
			else
				revertToDesign();
			return code;
		}, SwingUtilities::invokeLater).exceptionallyAsync(e -> {
			Log.logger.error(stringTable[21]);
			Log.logger.error(Log.stackTrace(e));
			// The exception stage also catches failures thrown by the success handler. A phase of
			// 2 means onPublishSuccess has already set COMPILED, so that state is kept.
			if(phase < 2)
				revertToDesign();
			return StatusCode.SKIPPED;
		}, SwingUtilities::invokeLater);
	}
	private void revertToDesign()
	{
		setStage(ProjectState.DESIGN, 0);
		endSession();
	}
	/**
	 * On a YES (0) answer to the yes/no prompt, publishing is queued as a later event instead of
	 * run inside this callback.
	 */
	private void onPublishSuccess()
	{
		setStage(ProjectState.COMPILED, 2);
		hasChanges= false;
		canSave= false;
		project.markCompiled();
		endSession();
		accepted= false;
		if(JOptionPane.showConfirmDialog(this,
				Messages.get(stringTable[12]),
				Messages.get(stringTable[37]),
				0) == 0)
			SwingUtilities.invokeLater(() -> this.publishToDirectory());
	}
	private void endSession()
	{
		// Restores the busy flag saved by startPublish and lets the title-bar close button hide
		// the dialog again (HIDE_ON_CLOSE).
		AppConfig.getInstance().setBusy(sessionId);
		releaseCurrentProject();
		setDefaultCloseOperation(1);
		updateButtons();
		updateEnabledState();
		AppConfig.getInstance().refresh();
	}
	private boolean publishToDirectory()
	{
		if(phase == 1)
			return false;
		syncWithProject(true);
		Path targetPath= resolveTargetPath();
		if(targetPath == null)
			return false;
		AppConfig app= AppConfig.getInstance();
		Path source= app.getOutputDirectory();
		try
		{
			if(!AppPaths.prepareDirectory(targetPath, true))
				return false;
			// The state is set to PUBLISHED before the copy, and the catch block sets it back to
			// COMPILED if the copy or path update fails.
			setStage(ProjectState.PUBLISHED, 2);
			FileUtils.copyDirectory(source.toFile(), targetPath.toFile());
			app.setPublishedPath(targetPath);
			project.setPublishPath(targetPath);
		} catch(Exception e)
		{
			setStage(ProjectState.COMPILED, 2);
			Logger logger= Log.logger;
			String sourceText= String.valueOf(source);
			String targetText= String.valueOf(targetPath);
			logger.error(stringTable[63] + sourceText + stringTable[16]
					+ targetText);
			Log.logger.error(Log.stackTrace(e));
			releaseCurrentProject();
			// ERROR_MESSAGE dialog with no parent, naming the target path.
			JOptionPane.showMessageDialog(null,
					stringTable[25]
							+ String.valueOf(targetPath),
					"", 0);
			return false;
		}
		updateButtons();
		// Yes/no prompt with an information icon. On YES (0), the published folder is opened.
		int openFolderResponse= JOptionPane.showConfirmDialog(null,
				Messages.get(
						stringTable[38],
						stringTable[68],
						stringTable[43],
						targetPath),
				"", 0, 1);
		if(openFolderResponse == 0)
			Desktop2.openFolder(targetPath);
		return true;
	}
	private boolean compileOnly()
	{
		if(phase == 1)
			return false;
		setStage(ProjectState.COMPILED, 2);
		syncWithProject(true);
		return true;
	}
	/**
	 * Returns null when the project has no contents, there is no active project, the chooser is
	 * cancelled or the final path is not writable. The chooser starts at the publish directory, or
	 * at the project directory if that is missing.
	 */
	public Path resolveTargetPath()
	{
		if(project.getContents().isEmpty())
			return null;
		Project activeProject= AppContext4.getInstance().getActiveProject();
		if(activeProject == null)
		{
			Log.logger.error(stringTable[4]);
			return null;
		}
		Path projectPath= activeProject.getPublishDirectory();
		Path defaultPath= activeProject.getDirectory();
		if(Util.isMissing(projectPath))
			projectPath= defaultPath;
		Path parentDirectory=
				FileChooserDialog.selectPath(Messages.get(stringTable[32]),
						projectPath, this);
		if(parentDirectory == null)
			return null;
		try
		{
			parentDirectory= parentDirectory.resolve(project.getName());
		} catch(Exception e)
		{
			Log.logger.error(Log.stackTrace(e));
			parentDirectory= parentDirectory.resolve(stringTable[26]);
		}
		// never publish straight into the project's own directory
		if(parentDirectory.equals(defaultPath))
		{
			try
			{
				parentDirectory= parentDirectory.resolve(fallbackSuffix);
			} catch(Exception e)
			{
				Log.logger.error(Log.stackTrace(e));
				return null;
			}
		}
		Path result= DirectoryPaths.normalize(parentDirectory);
		if(!AppPaths.isWritable(result))
			result= null;
		return result;
	}
	static
	{
		// Decodes the string table: two blobs of length-prefixed chunks, each chunk XOR-masked
		String[] decoded= new String[69];
		int count= 0;
		String data= "";
		int dataLength= data.length();
		// The first chunk is 8 characters long. Each later chunk is preceded by one character that
		// gives its length.
		int chunkLength= 8;
		// Starting at -1 lets the increment at the top of the loop step past the length character
		// before each later chunk.
		int offset= -1;
		int key= 83;
		boolean secondBlob= false;
		for(;;)
		{
			offset++;
			char[] chunk= data.substring(offset, offset + chunkLength).toCharArray();
			for(int index= 0; index < chunk.length; index++)
			{
				int mask;
				switch(index % 7)
				{
					case 0:
						mask= 32;
						break;
					case 1:
						mask= 83;
						break;
					case 2:
						mask= 12;
						break;
					case 3:
						mask= 81;
						break;
					case 4:
						mask= 2;
						break;
					case 5:
						mask= 64;
						break;
					default:
						mask= 100;
						break;
				}
				// Each character is XORed with the key combined with one of seven masks chosen by
				// its position modulo 7.
				chunk[index]= (char)(chunk[index] ^ (key ^ mask));
			}
			decoded[count++]= new String(chunk).intern();
			offset+= chunkLength;
			// If data remains, the character at offset gives the next chunk's length, and the loop
			// continues.
			if(offset < dataLength)
			{
				chunkLength= data.charAt(offset);
				continue;
			}
			if(secondBlob)
				break;
			data= "";
			dataLength= data.length();
			// The second blob starts with the character '8' as its length, not the number 8, and
			// uses key 48.
			chunkLength= '8';
			offset= -1;
			key= 48;
			secondBlob= true;
		}
		stringTable= decoded;
		fallbackSuffix= stringTable[56];
	}
}
