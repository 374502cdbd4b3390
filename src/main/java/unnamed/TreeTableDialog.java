/*
 * Shows an application-modal dialog with a sortable tree table of session nodes, a filter toolbar,
 * an info panel for the selected item and a choice of row density. Callers construct it, call
 * buildDialog to create the tree view and panels, then call showAndGet. showAndGet restores the
 * saved density and path, blocks while the dialog is visible, and returns the selection only when
 * confirmed is set. Mouse releases on the tree refresh the info panel and the favorite button. The
 * confirm and export paths both store the density and project info in prefs before disposing.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.json.Json;
import javax.json.JsonWriter;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class TreeTableDialog extends JDialog implements MouseListener, KeyHandler {

	private static final long serialVersionUID = 1L;
	/**
	 * Bound to Escape in buildDialog, so Escape runs the same export-and-close path as the OK
	 * button rather than a plain close.
	 */
	ActionListener escapeAction = ae -> exportJson();
	private final AppContext3 context;
	private final ResourceLocator store;
	private final AppContext prefs;
	private JLabel titleLabel;
	private JLabel infoLabel;
	private JLabel pathLabel;
	private JButton favoriteButton;
	private JRadioButton compactButton;
	private JRadioButton normalButton;
	private JRadioButton comfortableButton;
	/**
	 * Path that selectFromField treats as already shown; refreshInfo replaces it with the project
	 * instance path when CollectionUtils reports it empty.
	 */
	@NonNull
	private Path defaultPath = AppPaths.DEFAULT;
	/**
	 * Decides whether showAndGet returns the selection: set by confirm and by refreshInfo when
	 * something is selected, cleared by showAndGet, exportJson and a failing refreshInfo.
	 */
	private boolean confirmed = false;
	private FilterPanel toolbar = null;
	private JPanel tablePanel = null;
	private final ButtonGroup formatGroup = new ButtonGroup();
	private JTextField pathField;
	@Nullable
	private Source source;
	/**
	 * Created by the first createTreeModel call and reused afterwards; it must exist before
	 * createContentPanel runs, because the toolbar and scroll pane attach to it.
	 */
	@Nullable
	protected TreeNodeView treeTable = null;
	/**
	 * Filled once by the static initializer and read by fixed index, so changing the order of
	 * entries changes every label, constraint and key that uses them.
	 */
	private static final String[] strings;
	private static final String iconSet;

	/**
	 * Only stores references; requireNonNull throws NullPointerException at once for a null
	 * context, prefs or store, while window and source may be null.
	 */
	public TreeTableDialog(@Nullable Window window, @NonNull AppContext3 context, @NonNull AppContext prefs,
			@NonNull ResourceLocator store, @Nullable Source source) {
		// APPLICATION_MODAL makes setVisible(true) in showAndGet block until the dialog is
		// disposed.
		super(window, Dialog.ModalityType.APPLICATION_MODAL);
		this.store = Objects.requireNonNull(store);
		this.context = Objects.requireNonNull(context);
		this.prefs = Objects.requireNonNull(prefs);
		this.source = source;
	}

	/**
	 * Order matters: the model is built first because it creates treeTable, which the content
	 * panel attaches to, and refreshInfo runs last because it needs the labels and favorite button
	 * made by createInfoPanel.
	 */
	public TreeTableDialog buildDialog() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// Set the modal window's icon
		setIconImage(Toolkit.getDefaultToolkit()
				.getImage(TreeTableDialog.class.getResource(strings[63])));

		setTitle(Messages.get(strings[52]));
		addWindowListener(new DialogWindowListener(this));
		final Session session = context.getSession();

		// Create table model
		final TreeTableModel model = this.createTreeModel(session);
		final KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// WHEN_IN_FOCUSED_WINDOW fires the action wherever focus is inside the dialog, not only on
		// the root pane.
		this.rootPane.registerKeyboardAction(escapeAction, escapeStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		// Only the 700x600 size lasts; showAndGet later moves the dialog relative to its parent.
		setBounds(100, 100, 700, 600);
		getContentPane().setLayout(new MigLayout(strings[67], strings[5], strings[37]));
		getContentPane().add(createPathPanel(), strings[64]);
		// Without a source a fixed key is looked up; the node found is passed to onUpdated before
		// the content panel is added.
		final NodeRef selection = model
				.getNode(session.findNode(source == null ? strings[35] : source.getKeyPath()), null);
		treeTable.onUpdated(selection);
		getContentPane().add(createContentPanel(), strings[10]);
		refreshInfo();
		return this;
	}

	private JPanel createPathPanel() {
		final JPanel outerPanel = new JPanel();
		outerPanel.setLayout(new MigLayout(strings[67], strings[38], strings[72]));
		pathField = new JTextField();
		pathField.setEditable(false);
		outerPanel.add(pathField, strings[14]);
		JButton buttonOpen = new JButton();
		buttonOpen.setIcon(IconLoader.load(strings[70], strings[44], 24));
		buttonOpen.setMaximumSize(new Dimension(30, 30));
		// The path is read when the button is clicked, so it follows later changes made by
		// setPathText.
		buttonOpen.addActionListener(e -> Desktop2.open(getPath()));
		buttonOpen.setToolTipText(Messages.get(strings[15]));
		outerPanel.add(buttonOpen, strings[78]);
		return outerPanel;
	}

	private JPanel createContentPanel() {
		final JPanel outerPanel = new JPanel();
		outerPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		outerPanel.setLayout(new MigLayout("", strings[33], strings[6]));
		outerPanel.add(createToolPanel(), strings[43]);
		// Builds tablePanel here, so it must run before tablePanel is added on the next line.
		initTreePane();
		outerPanel.add(tablePanel, strings[34]);
		outerPanel.add(createInfoPanel(), strings[8]);
		outerPanel.add(createFormatPanel(), strings[75]);
		return outerPanel;
	}

	private JPanel createToolPanel() {
		final JPanel panelToolbar = new JPanel();
		panelToolbar.setLayout(new MigLayout(strings[42], strings[54], strings[41]));
		toolbar = new FilterPanel(context, TreeNodeView.stringKeys);
		// Filter changes from the toolbar go straight to the tree view.
		toolbar.addFilterListener(treeTable);
		panelToolbar.add(toolbar, strings[27]);
		return panelToolbar;
	}

	private void initTreePane() {
		tablePanel = new JPanel();
		tablePanel.setLayout(new MigLayout(strings[67], strings[4], strings[5]));
		final JScrollPane scrollPane = new JScrollPane(treeTable);
		treeTable.setHorizontalScrollEnabled(true);
		tablePanel.add(scrollPane, strings[64]);
		// This listener is separate from the dialog itself, which createTreeModel registers as a
		// mouse listener on first creation.
		treeTable.addMouseListener(new TreeTableMouseListener(this));
	}

	private JPanel createInfoPanel() {
		JPanel infoPanel = new JPanel();
		infoPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		infoPanel.setLayout(new MigLayout(strings[67], strings[29], strings[55]));
		infoLabel = new JLabel("");
		infoLabel.setFont(new Font(strings[11], Font.BOLD, 11));
		favoriteButton = new JButton("");
		favoriteButton.setBorderPainted(false);
		favoriteButton.setContentAreaFilled(false);
		favoriteButton.setFocusPainted(false);
		favoriteButton.setOpaque(false);
		favoriteButton.setFont(favoriteButton.getFont().deriveFont(25f));

		// The starting color follows the favorite flag of whatever is selected when the panel is
		// built.
		favoriteButton.setForeground(getSelection().isFavorite() ? Color.ORANGE : Color.GRAY);
		favoriteButton.addActionListener(e -> {
			int[] state = SettingsDialog2.getState();
			if (getSelection().isFavorite()) {
				favoriteButton.setForeground(Color.GRAY);
				getSelection().setFavorite(false);
				favoriteButton.setSelected(false);
				favoriteButton.setToolTipText(Messages.get(strings[16]));
				if (state != null)
					return;
			}
			// Marks the selection as favorite: orange foreground, selected state and the matching
			// tooltip.
			favoriteButton.setForeground(Color.ORANGE);
			getSelection().setFavorite(true);
			favoriteButton.setSelected(true);
			favoriteButton.setToolTipText(Messages.get(strings[25]));
		});

		JPanel header = new JPanel(new MigLayout(strings[32], strings[49], strings[7]));
		header.add(infoLabel, strings[68]);
		header.add(favoriteButton);

		infoPanel.add(header, strings[36]);

		pathLabel = new JLabel("");
		pathLabel.setFont(new Font(strings[22], Font.ITALIC, 10));
		infoPanel.add(pathLabel, strings[58]);
		titleLabel = new JLabel(Messages.get(strings[17]));
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		infoPanel.add(titleLabel, strings[51]);
		infoPanel.add(createButtonPanel(), strings[23]);
		return infoPanel;
	}

	private JPanel createButtonPanel() {
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new MigLayout(strings[62], strings[1], strings[30]));
		// Label and icon depend on whether a source was given; the OK button always exports and
		// closes.
		JButton okButton = new JButton(Messages.get(hasSource() ? strings[69] : strings[77]));
		if (hasSource()) {
			okButton.setIcon(IconLoader.load(strings[9], strings[48], 16));
		}
		buttonPane.add(okButton, strings[56]);
		okButton.addActionListener(e -> exportJson());
		okButton.setActionCommand(strings[13]);
		// The cancel button exists only with a source; it runs confirm and becomes the default
		// button, so Enter triggers it.
		if (hasSource()) {
			JButton cancelButton = new JButton(Messages.get(strings[76]));
			cancelButton.setIcon(IconLoader.load(strings[9], strings[31], 16));
			buttonPane.add(cancelButton, strings[73]);
			cancelButton.addActionListener(e -> confirm());
			cancelButton.setActionCommand(strings[28]);
			getRootPane().setDefaultButton(cancelButton);
		}
		return buttonPane;
	}

	private JPanel createFormatPanel() {
		final JPanel panel = new JPanel();
		panel.setLayout(new MigLayout(strings[65], strings[3], strings[50]));
		panel.add(new JLabel(Localizer.get(strings[66])), strings[21]);

		// Compact starts selected, but restoreFormat in loadData replaces this from prefs before
		// the dialog is shown.
		compactButton = new JRadioButton(Localizer.get(strings[19]));
		compactButton.addActionListener(ae -> updateRowHeight());
		compactButton.setSelected(true);
		// The ButtonGroup keeps exactly one density selected, and each button recomputes row
		// height when picked.
		formatGroup.add(compactButton);
		panel.add(compactButton, strings[18]);
		normalButton = new JRadioButton(Localizer.get(strings[46]));
		normalButton.addActionListener(ae -> updateRowHeight());
		formatGroup.add(normalButton);
		panel.add(normalButton, strings[39]);
		comfortableButton = new JRadioButton(Localizer.get(strings[0]));
		comfortableButton.addActionListener(ae -> updateRowHeight());
		formatGroup.add(comfortableButton);
		panel.add(comfortableButton, strings[71]);

		return panel;
	}

	final boolean hasSource() {
		return source != null;
	}

	public final Item showAndGet() {
		try {
			// Resetting here means a dialog shown again starts unconfirmed until confirm or
			// refreshInfo sets the flag.
			this.confirmed = false;
			loadData();
			setLocationRelativeTo(getParent());
			// Paired with the removal in dispose, so the listener is registered only while the
			// dialog can be open.
			AppContext2.getRegistry().addListener(this);
			tablePanel.requestFocus();
			// Blocks here until confirm, exportJson or the window close disposes the dialog.
			setVisible(true);

		} catch (Exception ex) {
			// Only the message is logged; the return value still depends on the current confirmed
			// flag.
			Log.logger.error(strings[45], ex.getMessage());
		}
		return confirmed ? getSelection() : null;
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	public Item getSelection() {
		// Delegates to the tree view, so buildDialog must have run first.
		return this.treeTable.getSelectedNode();
	}

	@NonNull
	protected Path getPath() {
		return Paths.get(this.pathField.getText());
	}

	private boolean setPathText(@Nullable String path) {
		// A null path leaves the field unchanged and is reported as false.
		if (path == null)
			return false;
		this.pathField.setText(path);
		return true;
	}

	/**
	 * Three outcomes: the default path returns true without loading, an existing path is loaded,
	 * and a path that does not exist returns false.
	 */
	public boolean selectFromField() {
		Path selectedDirectory = getPath();
		if (selectedDirectory.equals(defaultPath)) {
			return true;// do nothing
		} else {
			final File pathFile = selectedDirectory.toFile();
			if (pathFile.exists()) {
				return loadPath(pathFile.toPath());
			} else {// Wrong path
				return false;
			}
		}
	}

	public boolean loadPath(Path selectedDirectory) {
		// The wait cursor covers only displayPath; the method returns true in every case.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		displayPath(selectedDirectory);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		return true;
	}

	private void loadData() {
		try {
			// Restoring first lets updateRowHeight use the radio button chosen from prefs.
			restoreFormat();
			updateRowHeight();
		} catch (Exception ex) {
			// Failures are logged so the dialog still opens with its current settings.
			Log.logger.error(strings[12], ex.getMessage());
		}
	}

	private String selectedFormat() {
		int[] state = SettingsDialog2.getState();
		String format = "";
		if (compactButton.isSelected()) {
			format = strings[24];
			if (state != null)
				return format;
		}
		if (comfortableButton.isSelected()) {
			format = strings[47];
			if (state != null)
				return format;
		}
		format = strings[59];
		return format;
	}

	private void saveFormat() {
		// The key computed here is what confirm also stores through prefs.setFormat.
		final String format = selectedFormat();
		prefs.setFormat(format);
	}

	/**
	 * Set row height
	 */
	private void updateRowHeight() {
		int[] state = SettingsDialog2.getState();
		// Height is the unit plus half of it with integer division: compact 16 gives 24, the
		// default 20 gives 30, and comfortable 26 gives 39.
		int formatUnits = 20;
		if (compactButton.isSelected()) {
			formatUnits = 16;
			if (state != null) {
				treeTable.setRowHeight(formatUnits + (formatUnits / 2));
				return;
			}
		}
		if (comfortableButton.isSelected()) {
			formatUnits = 26;
		}
		treeTable.setRowHeight(formatUnits + (formatUnits / 2));
	}

	private void restoreFormat() {
		int[] state = SettingsDialog2.getState();
		final CoordinateConverter project = App2.current().activeProject();
		// Project space path
		setPathText(prefs.getInstancePath(project, false).toString());
		String format = prefs.getFormat();

		if (format.equals(strings[57])) {
			compactButton.setSelected(true);
			if (state != null)
				return;
		}
		if (format.equals(strings[79])) {
			comfortableButton.setSelected(true);
			if (state != null)
				return;
		}
		normalButton.setSelected(true);
	}

	/**
	 * Overridden to remove itself from the registry
	 */
	@Override
	public void dispose() {
		// Also runs when the window is closed, since the default close operation is
		// DISPOSE_ON_CLOSE.
		AppContext2.getRegistry().removeListener(this);
		super.dispose();
	}

	@Override
	public boolean handleKey(KeyEvent event) {
		// Returns true for every event without inspecting it.
		return true;
	}

	final void confirm() {
		// Set before dispose so the blocked showAndGet call sees it and returns the selection.
		confirmed = true;
		final String format = selectedFormat();
		prefs.setFormat(format);
		final CoordinateConverter project = App2.current().activeProject();
		prefs.saveProjectInfo(project);
		// Disposing ends the modal wait; resetting the toolbar and refreshing the info follow, and
		// refreshInfo may set confirmed again or clear it if it fails.
		dispose();
		toolbar.reset();
		refreshInfo();// update favorite button state
	}

	public void displayPath(Path selectedDirectory) {
		// The context turns the path into display text; a null result leaves the field as it was.
		setPathText(context.toDisplayText(selectedDirectory));
	}

	/**
	 * Create tree table model with root node
	 */
	private TreeTableModel createTreeModel(Session session) {
		String[] column = { strings[40] };
		String[] column2 = { strings[2] };
		int[] state = SettingsDialog2.getState();
		// Create tree tableModel
		final RootItem rootItem = session.getRoot();
		final TreeTableModel model = new TreeTableModel(rootItem, Arrays.asList(column), Arrays.asList(column2));
		model.addTreeModelListener(new TreeModelLogger());
		// The same code value goes to both the renderer and the view.
		int code = 23;
		List<String> attributes = new ArrayList<String>();
		attributes.add(strings[60]);
		TreeCellRenderer2 renderer = new TreeCellRenderer2(attributes, strings[26], 500, code);
		// The first call creates and configures the view, attaches it to the session and registers
		// this dialog so mouseReleased can refresh the info.
		if (treeTable == null) {
			treeTable = new TreeNodeView(model, renderer, code);
			treeTable.setSortable(true);
			treeTable.getColumnModel().getColumn(0).setPreferredWidth(200);
			treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			session.attach(treeTable);
			treeTable.onAdded(context.getNodeRef());
			treeTable.addMouseListener(this);
			if (state != null)
				return model;
		}
		// Later calls swap the model and renderer on the existing view and restore the first
		// column width of 200.
		treeTable.setTreeTableModel(model);
		treeTable.setTreeCellRenderer(renderer);
		treeTable.getColumnModel().getColumn(0).setPreferredWidth(200);
		return model;
	}

	private boolean writeJson(final Map<String, Object> config, final File file) {
		// Try-with-resources closes the writer and then the stream, even when writing fails.
		try (OutputStream out = new FileOutputStream(file);
				JsonWriter w = Json.createWriterFactory(config).createWriter(out)) {
			// The registry's session is written, not the one from this dialog's context.
			final Session session = AppContext2.getRegistry().getSession();
			session.writeTo(w);
			final List<Item> items = session.getSelectedItems();
			// The workspace snapshot items are replaced by the session's selected items, then the
			// thumbnail panel is rebuilt from the toolbar items.
			context.getWorkspace().getSnapshot().getItems().replaceAll(items);
			ToolbarPanel.getThumbnailPanel().setItems(ToolbarPanel.getItems());
			ToolbarPanel.getThumbnailPanel().buildPopup(ToolbarPanel.getItems());
			return true;
		} catch (Exception ex) {
			// Any failure is printed and reported as false.
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Write JSON for project items
	 */
	final void exportJson() {
		// Clearing the flag makes showAndGet return null after an export.
		confirmed = false;
		saveFormat();
		final CoordinateConverter project = App2.current().activeProject();
		Path rootPath = DirectoryPaths.getInstance().getRootPath();
		// The output file lives directly under the root directory path.
		final Path out = rootPath.resolve(strings[20]);
		final Map<String, Object> config = new HashMap<String, Object>(1);
		// The single entry in this map is passed to the JSON writer factory as its configuration.
		config.put(strings[61], true);
		writeJson(config, out.toFile());
		prefs.saveProjectInfo(project);
		this.toolbar.reset();
		// Dispose comes last so prefs and the toolbar are updated before the modal wait ends.
		dispose();
	}

	/**
	 * Update info panel
	 */
	private void refreshInfo() {
		try {
			final CoordinateConverter project = App2.current().activeProject();
			final Path projectPath = prefs.getInstancePath(project, false);
			if (CollectionUtils.isNullOrEmpty(defaultPath)) {
				this.defaultPath = projectPath;
			}
			Item item = getSelection();
			boolean hasSelection = item != null;
			// With no selection the three labels are hidden and their text is left unchanged.
			infoLabel.setVisible(hasSelection);
			pathLabel.setVisible(hasSelection);
			titleLabel.setVisible(hasSelection);
			if (hasSelection) {
				// The star character is removed from the name and description before display; the
				// cleaned name is resolved against the project path for the tooltips.
				String selectedName = Strings2.removeChar(item.getName().toString(), '\u2605').trim();
				String selectedPath = projectPath.resolve(selectedName).toString();
				String infoText = Strings2.removeChar(item.getDescription(), '\u2605').trim();

				infoLabel.setText(infoText);
				pathLabel.setText(selectedName);
				pathLabel.setToolTipText(selectedPath);
				titleLabel.setText("");
				titleLabel.setIcon(item.getIcon());
				titleLabel.setToolTipText(selectedPath);

				favoriteButton.setForeground(getSelection().isFavorite() ? Color.ORANGE : Color.GRAY);
				favoriteButton.setToolTipText(
						getSelection().isFavorite() ? Messages.get(strings[74]) : Messages.get(strings[53]));
				favoriteButton.setSelected(!getSelection().isFavorite());
				// Having a selection marks the dialog confirmed, which is why showAndGet can
				// return an item after a plain click.
				confirmed = true;
			}
		} catch (Exception ex) {
			Log.logger.debug(Log.format(ex));
			// Any failure is logged at debug level and clears the confirmed flag.
			confirmed = false; // cancel
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Refreshing on release lets the info panel reflect the row that the click selected.
		refreshInfo();
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	static {
		// Decode the string table: two blobs of length-prefixed parts, each part xor-masked
		final String[] decoded = new String[80];
		// Index of the next free slot in decoded, advanced after each part is stored.
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		// The first part's length comes from this character; the length of each later part is read
		// from the blob itself.
		char partLength = '\u001b';
		int pos = -1;
		outer: while (true) {
			// The first blob uses key 39; the second blob switches to 97.
			int key = 39;
			String part = blob.substring(++pos, pos + partLength);
			boolean lastBlob = false;
			while (true) {
				final char[] chars = part.toCharArray();
				int index = 0;
				do {
					final int mask;
					// The mask repeats every seven characters, so positions 0 and 7 share mask 12,
					// and each character is XORed with the key XORed with that mask.
					switch (index % 7) {
					case 0:
						mask = 12;
						break;
					case 1:
						mask = 8;
						break;
					case 2:
						mask = 2;
						break;
					case 3:
						mask = 107;
						break;
					case 4:
						mask = 125;
						break;
					case 5:
						mask = 31;
						break;
					default:
						mask = 108;
						break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				// Interning makes equal entries share one String instance.
				decoded[count++] = new String(chars).intern();
				// The character after each part gives the next part's length until the position
				// passes the blob's end.
				if ((pos += partLength) < blobLength) {
					partLength = blob.charAt(pos);
					if (!lastBlob) {
						continue outer;
					}
				} else if (lastBlob) {
					break outer;
				} else {
					// Moving to the second blob resets the position and sets the first part length
					// to 8.
					blob = "";
					blobLength = "".length();
					partLength = '\b';
					pos = -1;
				}
				key = 97;
				part = blob.substring(++pos, pos + partLength);
				lastBlob = true;
			}
		}
		strings = decoded;
		// The icon set used by the OK and cancel buttons is the entry at index 9.
		iconSet = strings[9];
	}
}
