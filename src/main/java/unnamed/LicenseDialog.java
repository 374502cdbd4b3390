/*
 * Shows a modal Swing dialog for the application license held by the context's ErrorInfo object,
 * and lets the user activate, deactivate, enter a key or load a license file. The constructor
 * builds the panels through initLayout. refresh then copies the manager's values into the fields
 * through updateFields, updateExpiryField and updateActivationState, which choose the texts, the
 * colours and which action buttons appear. Button handlers open a secondary dialog, load a file or
 * start an activation task, and the dialog and file paths call refresh afterwards. Every text,
 * layout constraint, font and icon name comes from the static strings table, and disposing the
 * dialog while the license is invalid ends the process.
 */
package unnamed;

import com.license4j.HardwareID;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;

public class LicenseDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * File types accepted both by the file chooser filter and by drag and drop. It is set once in
	 * the static initializer from three table entries.
	 */
	private static List<FileEntry> allowedFileTypes;

	private Icon icon = IconLoader.getIcon(strings[32], strings[52], 24);

	/**
	 * manager is fetched from context in the constructor and is the single source of every value
	 * shown. The update methods read it without null checks.
	 */
	AppContext context;
	ErrorInfo manager;
	/**
	 * Bound to Escape in the constructor, so Escape takes the same path as the close button.
	 */
	private ActionListener escapeListener = event -> closeDialog();

	private JButton activateButton;
	JButton checkButton;
	private JTextField companyField;
	private JTextField mailField;
	private JPanel topPanel;
	private JPanel userPanel;
	private JTextField statusField;
	private JTextField messageField;
	private JTextField nameField;
	JLabel errorLabel;
	private JPanel footerPanel;
	private JLabel productLabel;
	private JPanel detailsPanel;
	private JButton closeButton;
	private JTextField versionField;
	private JTextField serialField;
	JButton licenseButton;
	private JTextField hardwareIdField;
	private JButton fileButton;
	/**
	 * Set only when onCheck succeeds and never cleared in this class. It is shared by all
	 * instances and read through isActivated.
	 */
	static boolean activated = false;
	/**
	 * Lookup table of every text, constraint, font and icon name the class uses, addressed by
	 * fixed indexes.
	 */
	private static final String strings[];

	static {
		// Decodes the string table: the first part with key 91, the second part with key 63
		final String[] table = new String[118];
		int index = 0;
		String data = "";
		int dataLength = "".length();
		// Length of the first chunk. Each later chunk length is read from the character that
		// follows the previous chunk.
		char chunkLength = '\u0011';
		// Starts at -1 because the loop increments pos before taking each substring, so the first
		// chunk begins at index 0.
		int pos = -1;
		int key = 91;
		boolean secondPart = false;
		while (true) {
			pos++;
			char[] val = data.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				// Each character is XORed with the key combined with one of seven masks, chosen by
				// its position inside the chunk, so the pattern restarts with every chunk. For
				// example, position 8 gives 8 % 7 = 1, so mask 1, and with key 91 the character is
				// XORed with 91 ^ 1 = 90.
				switch (i % 7) {
				case 0:
					mask = 95;
					break;
				case 1:
					mask = 1;
					break;
				case 2:
					mask = 56;
					break;
				case 3:
					mask = 66;
					break;
				case 4:
					mask = 100;
					break;
				case 5:
					mask = 22;
					break;
				default:
					mask = 67;
					break;
				}
				val[i] = (char) (val[i] ^ (key ^ mask));
				i++;
			} while (i < val.length);
			// index runs across both parts, so together they must yield at most 118 entries.
			// Interning makes equal entries share one instance.
			table[index++] = new String(val).intern();
			// Skip past the chunk. If data remains, the next character is the next chunk length;
			// otherwise this part is finished.
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			// After the second part the table is complete. After the first, the state is reset to
			// read the second part, with a first length of 13 and key 63.
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\r';
			pos = -1;
			key = 63;
			secondPart = true;
		}
		strings = table;
		// Built only after the table is assigned, because the FileEntry arguments are table
		// entries.
		allowedFileTypes = List.of(new FileEntry(strings[81]), new FileEntry(strings[84]),
				new FileEntry(strings[43]));
	}

	public static boolean isActivated() {
		return activated;
	}

	/**
	 * Application-modal, so the owner window stays blocked until this dialog is hidden.
	 */
	public LicenseDialog(Window window, AppContext context) {
		super(window, Dialog.ModalityType.APPLICATION_MODAL);

		this.context = context;
		this.manager = this.context.getLicenseInfo();

		BufferedImage image = IconLoader.getImage(strings[86]);
		if (image != null) {
			setIconImage(image);
		}

		setResizable(false);

		addComponentListener(new LayoutChangeListener(this));
		addWindowListener(new WindowCloseListener2(this));

		// The layout must exist before any update method runs, because those methods write into
		// the components created here.
		initLayout();

		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().registerKeyboardAction(escapeListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		// When the manager is not ready, the dialog is never packed or positioned. closeDialog
		// runs at once, which also notifies the application and may handle an undefined license
		// type.
		if (manager.isReady()) {
			pack();
			setLocationRelativeTo(window);
		} else {
			closeDialog();
		}
	}

	private ProductType getProductType() {
		LicenseManager2 licenseManager = manager.getLicenseManager();

		if (licenseManager != null) {
			if (licenseManager.getProduct() != null) {
				return licenseManager.getProduct();
			}
		}

		return ProductType.MYSURVEYAPPLICATION;
	}

	/**
	 * Because the dialog is modal, setVisible blocks here until the dialog is hidden.
	 */
	public void showRelativeTo(JFrame frame) {
		setLocationRelativeTo(frame);
		setVisible(true);
	}

	@Override
	public void dispose() {
		// Any dispose, including the window close set to DISPOSE_ON_CLOSE in initLayout,
		// terminates the JVM with status -1 when the manager reports an invalid license.
		if (!manager.isValid()) {
			System.exit(-1);
		}
		super.dispose();
	}

	/**
	 * Rebuilds the whole view from the manager after any action that may change the license. With
	 * no license loaded it blanks the user fields, disables the actions and shows a red message.
	 * updateFields still runs afterwards and overwrites that message and the user fields with the
	 * manager's values.
	 */
	final void refresh() {
		detailsPanel.setVisible(true);
		userPanel.setVisible(true);

		hardwareIdField.setText(manager.getHardwareId());

		if (!manager.isLoaded()) {
			productLabel.setText(strings[26]);
			setActionsEnabled(false);
			messageField.setText(Localizer.translate(strings[2]));
			messageField.setForeground(Color.red);

			nameField.setText("");
			mailField.setText("");
			companyField.setText("");

			updateCloseButton(false);
		} else {
			setActionsEnabled(true);
			updateCloseButton(true);

			productLabel.setText(manager.getProductName());
			hardwareIdField.setText(manager.getHardwareId());
			versionField.setText(manager.getVersion());
			versionField.setToolTipText(manager.getVersion());
		}

		updateFields();
		// Sets the height from the current panel bounds; pack then sizes the window to the
		// components' preferred size.
		setSize(getWidth(), computeHeight());
		pack();
	}

	/**
	 * Adds a 50 pixel margin to the bottom edge of the lower visible panel, then the footer
	 * height. For example, a user panel ending at y=300 and a footer 40 high give 50+300+40=390.
	 */
	private int computeHeight() {
		int margin = 50;
		int height = margin + (int) topPanel.getBounds().getMaxY();
		if (userPanel.isVisible()) {
			height = margin + (int) userPanel.getBounds().getMaxY();
		}
		height += footerPanel.getHeight();
		return height;
	}

	/**
	 * Order matters here. The status or error message is written first and updateActivationState
	 * may replace it. The extra notice is appended to whatever text is shown at that point.
	 * updateExpiryField runs last, so its status text and, for an expired license, its
	 * close-button state replace earlier ones.
	 */
	private void updateFields() {
		String message = manager.getStatusMessage();
		messageField.setText(message);

		if (manager.isValid()) {
			updateActivationState();
		} else {
			message = manager.getErrorMessage();
			messageField.setText(message);
			Log.logger.error(strings[48] + message);
			messageField.setForeground(Color.red);

			updateActionButtons(ActivationAction.NONE);
			updateCloseButton(false);
		}

		if (manager.hasExtraNotice()) {
			message = messageField.getText() + " " + Localizer.translate(strings[17]);
			messageField.setText(message);
		}

		updateExpiryField();

		serialField.setText(manager.getSerial());

		String userName = manager.getUserField(UserField.USER_NAME);
		nameField.setText(userName);

		String email = manager.getUserField(UserField.USER_MAIL);
		mailField.setText(email);

		String company = manager.getUserField(UserField.USER_COMPANY);
		companyField.setText(company);
	}

	/**
	 * Shows red text and the not-activated close button when expired, and blue text otherwise. In
	 * the non-expired case it leaves the close button as earlier calls set it.
	 */
	private void updateExpiryField() {
		String expiryString = manager.getExpiryText();

		statusField.setText(expiryString);
		if (manager.isExpired()) {
			statusField.setForeground(Color.RED);
			updateCloseButton(false);
		} else {
			statusField.setForeground(Color.BLUE);
		}
	}

	/**
	 * Called only for a valid license, and picks one of three states. An activated license offers
	 * deactivation, a license valid without activation hides every action button, and any other
	 * license offers activation. For the CRYPTLEX provider the manager's message text is kept and
	 * only its colour changes.
	 */
	private void updateActivationState() {
		if (manager.isActivated()) {
			if (manager.getProvider() != LicenseProvider.CRYPTLEX) {
				messageField.setText(Localizer.translate(strings[114]));
			}
			messageField.setForeground(new Color(0x00, 0x82, 0x00));
			updateCloseButton(true);
			updateActionButtons(ActivationAction.DEACTIVATE_LICENSE);
			closeButton.setEnabled(true);
		} else if (manager.isValidWithoutActivation()) {
			if (manager.getProvider() != LicenseProvider.CRYPTLEX) {
				messageField.setText(Localizer.translate(strings[50]));
			}
			messageField.setForeground(new Color(0x00, 0x82, 0x00));
			statusField.setText(Localizer.translate(strings[102]));
			messageField.setForeground(Color.blue);
			statusField.setForeground(Color.blue);

			updateActionButtons(ActivationAction.NONE);
			updateCloseButton(true);
			closeButton.setEnabled(true);
		} else {
			if (manager.getProvider() != LicenseProvider.CRYPTLEX){
				messageField.setText(Localizer.translate(strings[9]));
			}
			String date = manager.formatDate((Date) null);
			statusField.setText(Localizer.translate(strings[109]) + date);
			messageField.setForeground(Color.blue);
			statusField.setForeground(Color.blue);

			updateActionButtons(ActivationAction.ACTIVATE_LICENSE);
			updateCloseButton(false);
		}
	}

	/**
	 * Sets the text, action command, visibility and enabled state of the three action buttons
	 * together. The command stored here is what onActionClicked and runActivation later read to
	 * decide what a click does. Any action other than the two named ones hides and disables all
	 * three buttons.
	 */
	private void updateActionButtons(ActivationAction action) {
		switch (action) {
		case ACTIVATE_LICENSE:
			String buttonTitle = manager.useFixedLabels() ? strings[60] : Localizer.translate(strings[91]);
			activateButton.setText(buttonTitle);
			activateButton.setActionCommand(action.name());
			activateButton.setVisible(true);
			activateButton.setEnabled(true);

			// The activate button is always enabled in this state, while the license and file
			// buttons follow the manager's permission.
			licenseButton.setEnabled(manager.isActivationAllowed());
			licenseButton.setVisible(true);
			licenseButton.setActionCommand(action.name());
			licenseButton.setText(Localizer.translate(strings[22]));

			fileButton.setText(Localizer.translate(strings[92]));
			fileButton.setEnabled(manager.isActivationAllowed());
			fileButton.setVisible(true);
			break;
		case DEACTIVATE_LICENSE:
			activateButton.setActionCommand(action.name());
			activateButton.setText(Localizer.translate(strings[25]));
			activateButton.setText(
					manager.useFixedLabels() ? strings[116] : Localizer.translate(strings[88]));
			activateButton.setEnabled(true);
			activateButton.setVisible(true);

			licenseButton.setActionCommand(action.name());
			licenseButton.setText(Localizer.translate(strings[12]));
			licenseButton.setEnabled(manager.isDeactivationAllowed());
			licenseButton.setVisible(true);

			fileButton.setActionCommand(action.name());
			fileButton.setText(Localizer.translate(strings[104]));
			fileButton.setEnabled(manager.isFileImportAllowed());
			fileButton.setVisible(true);
			break;
		default:
			activateButton.setActionCommand(ActivationAction.NONE.name());
			activateButton.setVisible(false);
			activateButton.setEnabled(false);

			licenseButton.setActionCommand(ActivationAction.NONE.name());
			licenseButton.setVisible(false);
			licenseButton.setEnabled(false);

			fileButton.setActionCommand(ActivationAction.NONE.name());
			fileButton.setVisible(false);
			fileButton.setEnabled(false);
			break;
		}
	}

	/**
	 * Runs either the type-selection dialog or the key dialog. Only when that path returns true is
	 * the shared activated flag set and the view refreshed, so cancelling leaves both unchanged.
	 */
	private void onCheck(ActionEvent event) {
		boolean checked = false;
		if (manager.isTypeSelectionRequired()) {
			checked = activateViaDialog();
		} else {
			checked = activateWithKey();
		}

		if (checked) {
			activated = true;
			refresh();
		}

	}

	/**
	 * Any result other than 0 returns false. On 0 the chosen mode is handed to the manager.
	 */
	private boolean activateViaDialog() {
		LicenseType type = manager.getLicenseType();
		ReportDialog dialog = new ReportDialog(this, type);
		dialog.setVisible(true);

		if (dialog.getResult() != 0) {
			return false;
		}

		manager.setMode(dialog.getMode());

		return true;
	}

	/**
	 * Returns true whenever the dialog result is 0, even when the key is null or the manager
	 * rejects it. A rejected key only shows an error box with the manager's error message.
	 */
	private boolean activateWithKey() {
		ConnectDialog connectDialog = new ConnectDialog(this);
		connectDialog.setVisible(true);

		if (connectDialog.getResult() != 0) {
			return false;
		}

		String entered = connectDialog.getEnteredKey();
		if (entered != null && !manager.applyKey(entered)) {
			String message = manager.getErrorMessage();
			JOptionPane.showMessageDialog(this, strings[4] + message, strings[6],
					JOptionPane.ERROR_MESSAGE);
		}

		return true;
	}

	/**
	 * Switches the close button to its not-activated look first, then dispatches on the command
	 * that updateActionButtons stored. Any other parsed value does nothing further.
	 */
	private void onActionClicked(ActionEvent event) {
		updateCloseButton(false);
		ActivationAction action = ActivationAction.parse(activateButton.getActionCommand());
		switch (action) {
		case ACTIVATE_LICENSE:
			startOnlineTask(event);
			break;
		case DEACTIVATE_LICENSE:
			startOfflineTask(event);
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the online task and writes a progress text into the error label. The action and check
	 * buttons stay disabled, and nothing in this method enables them again.
	 */
	private void startOnlineTask(ActionEvent event) {
		setActionsEnabled(false);
		checkButton.setEnabled(false);
		OnlineActivationTask task = new OnlineActivationTask(this);
		task.execute();
		errorLabel.setText(Localizer.translate(strings[73]));
		setActionsEnabled(false);
		checkButton.setEnabled(false);
	}

	/**
	 * The activate button follows the flag alone; the other two also need the manager's
	 * permission. For example, enable=true with file import not allowed still leaves fileButton
	 * disabled.
	 */
	private void setActionsEnabled(boolean enable) {
		activateButton.setEnabled(enable);
		licenseButton.setEnabled(enable && manager.isActivationAllowed());
		fileButton.setEnabled(enable && manager.isFileImportAllowed());
	}

	/**
	 * Deactivation path: it starts its task, then disables the same controls as the online path.
	 */
	private void startOfflineTask(ActionEvent event) {
		OfflineActivationTask task = new OfflineActivationTask(this);
		task.execute();
		errorLabel.setText(Localizer.translate(strings[103]));
		setActionsEnabled(false);
		checkButton.setEnabled(false);
	}

	/**
	 * The flag selects only the text and icon; it never enables or disables the button.
	 */
	private void updateCloseButton(boolean activated) {
		String iconName = strings[99];
		if (activated) {
			closeButton.setText(Localizer.translate(strings[95]));
			closeButton.setIcon(IconLoader.getIcon(iconName, strings[10], 24));
		} else {
			closeButton.setText(Localizer.translate(strings[93]));
			closeButton.setIcon(IconLoader.getIcon(iconName, strings[111], 24));
		}
	}

	/**
	 * Notifies the application instance when there is one and lets Dialogs handle an UNDEFINED
	 * license type. It then only hides the dialog, so dispose and its exit check are not reached
	 * from here.
	 */
	final void closeDialog() {
		if (App.getInstance() != null) {
			App.getInstance().onLicenseDialogClosed();
		}
		if (manager.getLicenseType() == LicenseType.UNDEFINED) {
			Dialogs.handleUndefinedLicense(this);
		}

		setVisible(false);
	}

	private void confirmExit() {
		if (!isActivated()) {
			return;
		}

		if (true) {
			JOptionPane.showMessageDialog(this, Localizer.translate(strings[46]), Localizer.translate(strings[100]),
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			int result = JOptionPane.showOptionDialog(this, Localizer.translate(strings[27]),
					Localizer.translate(strings[64]), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null,
					null);

			if (result != 1) {
				return;
			}
		}

		App2 projectTree = App2.getInstance();

		ParentWindow window = projectTree == null ? null : projectTree.getParentWindow();

		if (window != null) {
			window.shutdown();
		}
	}

	/**
	 * Closing the window frame calls dispose, so the validity check in dispose applies there. The
	 * panels are created in this order, and the update methods rely on all their fields being set.
	 */
	private void initLayout() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle(Localizer.translate(strings[13]));

		getContentPane().setLayout(new MigLayout("", strings[8], strings[21]));

		JPanel brandPanel = new JPanel();
		brandPanel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		brandPanel.setLayout(new MigLayout(strings[16], strings[68], strings[78]));
		JLabel brandLabel = new JLabel("");
		BufferedImage image = IconLoader.getImage(strings[20]);
		if (image != null) {
			brandLabel.setIcon(new ImageIcon(image));
		}
		brandPanel.add(brandLabel, strings[33]);
		getContentPane().add(brandPanel, strings[115]);

		JCheckBox closeCheckBox = new JCheckBox(Localizer.translate(strings[31]));
		getContentPane().add(closeCheckBox, strings[45]);
		closeCheckBox.setVisible(false);

		initTopPanel();

		initUserPanel();

		initActionPanel();
	}

	/**
	 * topPanel must exist before initLicenseFields, which adds the details panel into it.
	 */
	private void initTopPanel() {
		topPanel = new JPanel();
		topPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[69]),
				Localizer.translate(strings[66]), TitledBorder.LEADING, TitledBorder.TOP, null));
		topPanel.setLayout(new MigLayout("", strings[42], strings[83]));

		JLabel label1 = new JLabel(Localizer.translate(strings[28]));
		topPanel.add(label1, strings[24]);

		productLabel = new JLabel();
		productLabel.setFont(new Font(strings[94], Font.BOLD, 14));
		topPanel.add(productLabel, strings[63]);

		JLabel label2 = new JLabel(Localizer.translate(strings[108]));
		topPanel.add(label2, strings[74]);

		hardwareIdField = new JTextField();
		// Disabled and not editable, so the hardware id is display-only.
		hardwareIdField.setEnabled(false);
		hardwareIdField.setEditable(false);
		hardwareIdField.setColumns(10);
		topPanel.add(hardwareIdField, strings[71]);

		initLicenseFields();

		getContentPane().add(topPanel, strings[36]);
	}

	/**
	 * Also creates the action buttons through initButtons and the error label that receives the
	 * task progress texts. The labelled fields are added first, so the buttons follow them in the
	 * layout.
	 */
	private void initLicenseFields() {
		detailsPanel = new JPanel();
		detailsPanel.setLayout(new MigLayout(strings[40], strings[80], strings[19]));

		JLabel messageLabel = new JLabel();
		messageLabel.setText(Localizer.translate(strings[38]));
		detailsPanel.add(messageLabel, strings[75]);

		messageField = new JTextField();
		messageField.setEditable(false);
		detailsPanel.add(messageField, strings[105]);

		JLabel licensedLabel = new JLabel();
		licensedLabel.setText(Localizer.translate(strings[56]));
		detailsPanel.add(licensedLabel, strings[47]);

		statusField = new JTextField();
		statusField.setEditable(false);
		detailsPanel.add(statusField, strings[37]);

		JLabel serialLabel = new JLabel();
		serialLabel.setText(Localizer.translate(strings[82]));
		detailsPanel.add(serialLabel, strings[62]);

		serialField = new JTextField();
		serialField.setFont(new Font(strings[58], Font.PLAIN, 11));
		serialField.setEditable(false);
		detailsPanel.add(serialField, strings[72]);

		JLabel versionLabel = new JLabel();
		versionLabel.setText(Localizer.translate(strings[51]));
		detailsPanel.add(versionLabel, strings[53]);

		versionField = new JTextField();
		versionField.setFont(new Font(strings[94], Font.ITALIC, 10));
		versionField.setEditable(false);
		detailsPanel.add(versionField, strings[87]);

		initButtons();

		JPanel errorPanel = new JPanel();
		errorPanel.setLayout(new MigLayout(strings[16], strings[29], strings[112]));
		errorLabel = new JLabel();
		errorLabel.setForeground(Color.red);
		// A single space keeps the label at text height before any message is set.
		errorLabel.setText(" ");
		errorPanel.add(errorLabel, strings[30]);
		detailsPanel.add(errorPanel, strings[23]);

		topPanel.add(detailsPanel, strings[76]);
	}

	/**
	 * All three buttons start with the ACTIVATE_LICENSE command until updateActionButtons changes
	 * it.
	 */
	private void initButtons() {
		activateButton = new JButton(Localizer.translate(strings[98]));
		activateButton.setFont(new Font(strings[94], Font.BOLD, 11));
		detailsPanel.add(activateButton, strings[0]);
		activateButton.addActionListener(event -> onActionClicked(event));
		activateButton.setActionCommand(ActivationAction.ACTIVATE_LICENSE.name());

		licenseButton = new JButton(Localizer.translate(strings[61]));
		licenseButton.addActionListener(event -> runActivation());
		licenseButton.setFont(new Font(strings[94], Font.BOLD, 11));
		licenseButton.setActionCommand(ActivationAction.ACTIVATE_LICENSE.name());

		fileButton = new JButton(Localizer.translate(strings[65]));
		fileButton.addActionListener(event -> chooseLicenseFile());
		fileButton.setFont(new Font(strings[94], Font.BOLD, 11));
		fileButton.setActionCommand(ActivationAction.ACTIVATE_LICENSE.name());
		// Files dropped on the file button are passed to loadDroppedFile.
		new DropHandler(fileButton, this::loadDroppedFile);
		detailsPanel.add(fileButton, strings[90]);
	}

	/**
	 * The license button's action command decides between activation and deactivation. For
	 * deactivation, the manager's license file is deleted first, and deleteQuietly ignores a
	 * missing file or a failed delete. CRYPTLEX gets its own dialog subclass. In both cases
	 * refresh runs once setVisible returns.
	 */
	private void runActivation() {
		String reminderText = "";
		boolean activate = licenseButton.getActionCommand().equals(ActivationAction.ACTIVATE_LICENSE.name());
		File file = null;
		String productName = context.getApplicationName();
		String hardwareId = HardwareID.getHardwareIDFromHostName();
		BugReportDialog dialog;
		if (!activate) {
			file = manager.getLicenseFile(false);
			FileUtils.deleteQuietly(file);
		}

		if (manager.getProvider() == LicenseProvider.CRYPTLEX) {
			dialog = new CryptlexActivationDialog(this, activate, productName, hardwareId, manager.getReport());
		} else {
			dialog = new BugReportDialog(this, activate, productName, hardwareId, manager.getReport());
		}
		dialog.setVisible(true);
		refresh();
	}

	/**
	 * The open dialog repeats while it is approved without a selected file. Cancel ends the loop
	 * and nothing is loaded. A chosen file is loaded and the view refreshed, and an error box
	 * shows the load error if the manager is still not activated.
	 */
	private void chooseLicenseFile() {
		FileChooserDialog fileChooser = new FileChooserDialog();
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setDialogTitle(Localizer.translate(strings[3]));
		boolean done = false;
		File file = null;
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// Only the extension filter built from allowedFileTypes is offered, with no all-files
		// option.
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
		fileChooser.addChoosableFileFilter(
				new FileNameExtensionFilter(Localizer.translate(strings[5]), FileEntry.toExtensions(allowedFileTypes)));

		do {
			int returnVal = fileChooser.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				file = fileChooser.getSelectedFile();
			} else {
				done = true;
			}
		} while (!done && file == null);

		if (!done) {
			file = fileChooser.getSelectedFile();
			manager.loadLicenseFile(file);

			refresh();

			if (!manager.isActivated()) {
				JOptionPane.showMessageDialog(this,
						Localizer.translate(strings[106]) + manager.getLoadErrorMessage() + strings[1],
						Localizer.translate(strings[77]), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Check runs onCheck and close runs closeDialog, so the close button only hides the dialog.
	 */
	private void initActionPanel() {
		footerPanel = new JPanel();
		footerPanel.setLayout(new MigLayout(strings[16], strings[79], strings[107]));

		checkButton = new JButton();
		checkButton.setIcon(IconLoader.getIcon(strings[32], strings[96], 24));
		checkButton.setText(Localizer.translate(strings[11]));
		checkButton.addActionListener(event -> onCheck(event));
		footerPanel.add(checkButton, strings[89]);

		closeButton = new JButton(Localizer.translate(strings[67]));
		closeButton.addActionListener(event -> closeDialog());
		closeButton.setIcon(IconLoader.getIcon(strings[32], strings[101], 24));
		footerPanel.add(closeButton, strings[57]);

		getContentPane().add(footerPanel, strings[117]);
	}

	/**
	 * Read-only name, mail and company fields that updateFields fills from the manager's user
	 * values.
	 */
	private void initUserPanel() {
		userPanel = new JPanel();
		userPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[34]),
				Localizer.translate(strings[85]), TitledBorder.LEADING, TitledBorder.TOP, null));
		userPanel.setLayout(new MigLayout("", strings[59], strings[110]));

		JLabel nameLabel = new JLabel();
		nameLabel.setText(Localizer.translate(strings[18]));
		nameField = new JTextField();
		nameField.setEditable(false);
		userPanel.add(nameLabel, strings[35]);
		userPanel.add(nameField, strings[49]);

		JLabel emailLabel = new JLabel();
		emailLabel.setText(Localizer.translate(strings[14]));
		mailField = new JTextField();
		mailField.setEditable(false);
		userPanel.add(emailLabel, strings[97]);
		userPanel.add(mailField, strings[70]);

		JLabel companyLabel = new JLabel();
		companyLabel.setText(Localizer.translate(strings[54]));
		companyField = new JTextField();
		companyField.setEditable(false);
		userPanel.add(companyLabel, strings[7]);
		userPanel.add(companyField, strings[39]);

		getContentPane().add(userPanel, strings[41]);
	}

	/**
	 * Only the first dropped file is used. It is ignored unless FileEntry.fromFile equals one of
	 * the allowed types. Otherwise it goes through the same load, refresh and error steps as
	 * chooseLicenseFile.
	 */
	private void loadDroppedFile(File[] files) {
		if (CollectionUtils.isEmpty(files)) {
			return;
		}

		File file = files[0];

		if (!allowedFileTypes.contains(FileEntry.fromFile(file))) {
			return;
		}

		manager.loadLicenseFile(file);

		refresh();

		if (!manager.isActivated()) {
			JOptionPane.showMessageDialog(this, Localizer.translate(strings[44]) + manager.getLoadErrorMessage() + strings[15],
					Localizer.translate(strings[113]), JOptionPane.ERROR_MESSAGE);
		}
	}

}
