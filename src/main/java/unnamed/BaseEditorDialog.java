package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

/**
 * A dialog of the main window that edits part of its schedule: the subclass builds the centre of the content panel,
 * the footer holds the OK and cancel buttons. While the dialog has the focus, the schedule's window tracker counts
 * it as active.
 */
public abstract class BaseEditorDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private static final String NO_ACTION = "none";

	protected final MainWindow4 mainWindow;
	protected final Project4 editHistory;
	protected final CacheRegistry cacheRegistry;
	final WindowTracker focusManager;
	protected final JPanel contentPanel = new JPanel(new MigLayout("", "[grow]", "[grow][]"));
	protected JPanel mainPanel;
	protected JButton okButton;

	/**
	 * @param title      the title of the dialog
	 * @param mainWindow the window whose schedule is edited
	 * @param kind       the kind of editor; it makes no difference to the dialog
	 */
	protected BaseEditorDialog(String title, MainWindow4 mainWindow, byte kind) {
		super(mainWindow, title);
		this.mainWindow = mainWindow;
		this.editHistory = mainWindow.getController();
		this.cacheRegistry = new CacheRegistry(editHistory);
		this.focusManager = editHistory.getWindowTracker();
		addWindowFocusListener(new WindowFocusHandler3(this));
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), NO_ACTION);
		getRootPane().getActionMap().put(NO_ACTION, new NoOpBaseEditorAction(this, NO_ACTION));
	}

	/** Builds the content: the centre ({@link #buildCenterPanel()}) and the footer. */
	protected void buildLayout() {
		setContentPane(contentPanel);
		buildCenterPanel();
		pack();
		setLocationRelativeTo(mainWindow);
	}

	/** Builds the centre of the content panel; it calls {@link #buildFooter()}. */
	protected abstract void buildCenterPanel();

	/** Adds the OK and cancel buttons below the centre. */
	protected void buildFooter() {
		JPanel footer = new JPanel();
		okButton = new JButton(Messages.get("button.ok"));
		okButton.addActionListener(e -> onSave());
		JButton cancelButton = new JButton(Messages.get("button.cancel"));
		cancelButton.addActionListener(e -> onCancel());
		footer.add(okButton);
		footer.add(cancelButton);
		contentPanel.add(footer, "cell 0 1, right");
	}

	/** Stores the edits (the OK button). */
	protected abstract void onSave();

	/** Drops the edits (the cancel button). */
	protected abstract void onCancel();

	/** {@code listener} is told of the changes of the project's items. */
	public void addSelectionListener(ItemEventListener listener) {
		getAppContext().addItemEventListener(listener);
	}

	/** The item of the schedule that is selected, as an array (empty when none is). */
	public ScheduleItem[] getSelectedItems() {
		ScheduleItem selected = editHistory.getSelectedItem();
		return selected == null ? new ScheduleItem[0] : new ScheduleItem[] { selected };
	}

	public MainWindow4 getMainWindow() {
		return mainWindow;
	}

	/** The schedule that is edited. */
	public Project4 getProject() {
		return editHistory;
	}

	public AppContext2 getAppContext() {
		return AppContext2.getInstance();
	}
}
