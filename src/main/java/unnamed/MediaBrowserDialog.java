package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;

import org.jogamp.java3d.BranchGroup;

import Services.Matrix3;

public class MediaBrowserDialog extends JDialog implements ProjectListener, LoadListener, PropertyChangeListener {
	ActionListener escapeAction = e -> confirmAndClose();
	private static final long serialVersionUID = 1L;
	private boolean modified = false;
	private App2 controller = null;
	static ResourceUtil settings;
	private AppContext3 config;
	boolean updating = false;
	private PathChooser fileChooser;
	JPanel optionsPanel;
	private SelectionPanel selectionPanel;
	private Path currentPath = NullPath.EMPTY;
	protected ResultModel viewModel = null;
	private PointNodeItem currentResult = null;
	private boolean loaded = false;
	private FilterPanel tableController = null;
	private CursorTracker viewer;
	public static final String LOG_TAG;
	private Book sceneGraph;

	public MediaBrowserDialog(Window parent, App2 controller, AppContext3 config, ResourceUtil settings) {
		super(parent, Dialog.ModalityType.MODELESS);
		setIconImage(Toolkit.getDefaultToolkit().getImage(MediaBrowserDialog.class.getResource(strings[8])));
		this.addWindowListener(new DialogWindowListener(this));
		this.addComponentListener(new ShownRefreshListener(this));
		this.addPropertyChangeListener(new QtPropertyListener(this));
		this.addPropertyChangeListener(new QtPropertyWatcher(this));
		MediaBrowserDialog.settings = settings;
		this.controller = controller;
		this.config = config;
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().registerKeyboardAction(escapeAction, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		setTitle(strings[4]);

		controller.loadPath(config.getDataPath());

		this.viewModel = controller.getResultModel();

		// Listen for changes
		viewModel.addListener(this);

		viewer = createViewer();
		this.controller.attachViewer(viewer);
		JPanel tablePanel = createTablePanel();

		this.selectionPanel = new SelectionPanel(this);
		JSplitPane quadSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, viewer, selectionPanel);

		quadSplit.addPropertyChangeListener(strings[10], new VerticalSplitListener(this));

		quadSplit.setOneTouchExpandable(true);
		quadSplit.setContinuousLayout(true);

		JSplitPane splitPaneInitial = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tablePanel, quadSplit);

		splitPaneInitial.addPropertyChangeListener(strings[1], new HorizontalSplitListener(this));

		splitPaneInitial.setOneTouchExpandable(true);
		splitPaneInitial.setContinuousLayout(true);

		splitPaneInitial.setDividerLocation(0.6);
		splitPaneInitial.setResizeWeight(0.25);
		getContentPane().add(strings[15], splitPaneInitial);

		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		pack();
		this.setSize(800, 500);
		setLocationRelativeTo(controller.getMainWindow());

	}

	private JPanel createTablePanel() {
		JPanel tablePanel;
		FileDropTreeView viewComponent = controller.getTableView();
		tablePanel = new JPanel(new BorderLayout());

		if (viewComponent == null) {
			Log.logger.error(strings[11]);
		}

		viewComponent.setData(controller.getTableData());
		viewComponent.setAutoCreateRowSorter(true);

		String[] stringList = controller.getColumnNames();

		FilterPanel modelTablePanel = new FilterPanel(controller, stringList);

		modelTablePanel.setTable(viewComponent);

		tablePanel.add(modelTablePanel, strings[7]);
		JScrollPane tableScrollPane = new JScrollPane(viewComponent);
		tablePanel.add(tableScrollPane, strings[9]);
		return tablePanel;
	}

	private CursorTracker createViewer() {
		ViewerPanel viewer1 = new EmbeddedViewerPanel(this, controller, LayoutMode.MANUAL, true, null);
		viewer1.setTitleText(strings[5]);
		viewer1.setControlsVisible(false);

		viewer1.setModeOptions(ScanMode.SCAN, false, true);
		viewer1.setModeOptions(ScanMode.UHD, false, true);
		viewer1.setModeOptions(ScanMode.SCANUHD, false, true);
		viewer1.setGridVisible(false);
		viewer1.setAxesVisible(false);
		viewer1.setLegendVisible(false);
		viewer1.setScaleVisible(false);
		viewer1.setMinimumSize(new Dimension(300, 300));
		viewer1.setTopLabel(strings[14]);
		viewer1.setBottomLabel(strings[2]);

		Consumer<ClickEvent> cameraOp = o -> {
			Geometry2 projectRange = currentResult.getBounds();
			if (!Geometry2.isValid(projectRange)) {
				return;
			}
			viewer.getScene().focusOn(projectRange, sceneGraph.getTransform(), true);
		};

		NavigationControl centerNav = NavigationControl.withItem(null, viewer1, strings[3], strings[12], strings[16], cameraOp);
		centerNav.setActive(true);

		viewer1.getScene().setControlMode(ControlMode.ESON);
		return viewer1;
	}

	public void applySelection() {
		if (currentResult == null || sceneGraph == null) {
			return;
		}
		currentResult.apply(selectionPanel.getFirstSetting());
		currentResult.apply(selectionPanel.getSecondSetting());
		currentResult.apply(selectionPanel.getThirdSetting());

		refreshView(true);
	}

	private void refreshView(boolean updateRange) {
		Set<BranchGroup> highlighted = new HashSet<>();
		if (sceneGraph != null) {
			sceneGraph.forEachNode(node -> {
				NodeHolder holder = NodeLookup.find(node, viewer.getScene());
				if (holder != null && holder.branchGroup != null) {
					highlighted.add(holder.branchGroup);
				}
			});
		}
		Matrix3 matrix = !currentResult.hasTransform() ? CoordinateFactory.defaultMatrix() : null;
		applyToViewer(highlighted, matrix, updateRange);

	}

	private void applyToViewer(Collection<BranchGroup> highlighted, Matrix3 matrix, boolean updateRange) {
		viewer.getScene().getVisibility().highlight(highlighted, matrix);
		if (updateRange) {
			Geometry2 projectRange = currentResult.getBounds();
			if (!Geometry2.isValid(projectRange)) {
				return;
			}
			viewer.getScene().focusOn(projectRange, sceneGraph.getTransform(), true);
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	public PointNodeItem getCurrentResult() {
		return currentResult;
	}

	public void onFileChosen() {

		if (!fileChooser.getSelectedPath().equals(currentPath)) {
			currentPath = fileChooser.getSelectedPath();
			applyPath(currentPath);
		}
	}

	public void applyPath(Path currentPath) {
		controller.loadPath(currentPath);
	}

	final void reloadSettings() {
		try {
			updating = true;
			modified = false;
			fileChooser.setEditable(false);
			fileChooser.setPath(config.getDataPath());
			updating = false;
		}
		catch (Exception err) {
			Log.logger.debug(Log.stackTrace(err));
		}
	}

	final void confirmAndClose() {
		int response = JOptionPane.YES_OPTION;
		if (modified) {
			response = JOptionPane.showConfirmDialog(MediaBrowserDialog.this, strings[6],
					strings[13], JOptionPane.OK_CANCEL_OPTION);
		}
		if (response == JOptionPane.YES_OPTION) {
			modified = false;
			loaded = false;
			if (this.optionsPanel != null)
				this.optionsPanel.setVisible(false);

			config.apply(AppContext4.getInstance().getDefaults());
			if (tableController != null) {
				tableController.release();
			}
			setViewerVisible(false);
			controller.onBrowserClosed();
			dispose();
		}
	}

	public void setViewerVisible(boolean b) {
		viewer.setActive(b);
		setVisible(b);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {

	}

	@Override
	// Handle changing file in choose dialog
	public void onSelectionChanged(ChangeEvent2 e) {
		if (!updating)
			modified = true;

		onFileChosen();
	}

	private void setResult(PointNodeItem result) {
		try {
			Path path = config.getDataPath();
			try {
				if (currentPath.equals(NullPath.EMPTY)) {
					currentPath = path;
				}
			}
			catch (Exception err1) {
				throw wrapException(err1);
			}
			this.currentResult = result;
			try {
				selectionPanel.showResult(currentResult);
			}
			catch (Exception err1) {
				throw wrapException(err1);
			}
			try {
				sceneGraph = currentResult != null ? result.getBook() : null;
			}
			catch (Exception err1) {
				throw wrapException(err1);
			}
			loaded = true;
		}
		catch (Exception err1) {
			Log.logger.debug(Log.stackTrace(err1));
			loaded = false;
		}
	}

	@Override
	public void onResultLoaded(LoadEvent e) {
		setResult(e.getItem());
		refreshView(true);
	}

	@Override
	public void onResultCleared(LoadEvent e) {

	}

	@Override
	public void onResultError(LoadEvent e) {

	}

	private static Exception wrapException(Exception err) {
		return err;
	}

	private static int decodeMask(int position) {
		switch (position % 7) {
		case 0:
			return 112;
		case 1:
			return 53;
		case 2:
			return 45;
		case 3:
			return 123;
		case 4:
			return 92;
		case 5:
			return 60;
		default:
			return 114;
		}
	}

	private static final String[] strings;
	// Decodes the string table from two length-prefixed blocks
	static {
		String[] decoded = new String[17];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char partLength = '\r';
		int offset = -1;
		int key = 52;
		boolean secondBlock = false;
		while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
			int position = 0;
			do {
				chars[position] = (char) (chars[position] ^ (key ^ decodeMask(position)));
				position++;
			} while (position < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += partLength;
			if (offset < encodedLength) {
				partLength = encoded.charAt(offset);
				continue;
			}
			if (secondBlock) {
				break;
			}
			encoded = "";
			encodedLength = "".length();
			partLength = '\u0006';
			offset = -1;
			key = 44;
			secondBlock = true;
		}
		strings = decoded;
		LOG_TAG = strings[0];
	}
}
