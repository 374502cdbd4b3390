/*
 * A command-line launcher that builds one named window, dialog or panel from the rest of the
 * command line and shows it. The static block fills PARTS, a sorted map from a name to a factory
 * that takes the remaining args. main looks up the first argument, runs that factory and show on
 * the Swing event thread, and waits for both to finish. The helpers need, image, parts and anchor
 * serve the factories. A factory that throws IllegalArgumentException has only its message
 * printed; any other failure leaves main.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import javax.json.Json;
import javax.json.JsonReader;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.util.Pair;

import org.jdesktop.swingx.JXTable;

import net.miginfocom.swing.MigLayout;

import app.dialog.CoordinateDialog;
import app.dialog.DialogMode;
import app.stitch.PoseEstimator;
import app.stitch.StitchJob;

import model.ProjectInfo;

import Services.Point32;

import settings.Vector2;

/**
 * The one start for the windows, dialogs and panels that no other class opens.
 * <p>
 * {@code Main Name [args]} creates the part called Name from the args and shows it;
 * with no argument it prints the names it knows.
 */
public class Main {

	/** Each part by name, made from the args that follow its name. */
	static final Map<String, Function<String[], Component>> PARTS = new TreeMap<>();

	static {
		// An empty anonymous subclass is enough to build a component; the args, joined with
		// spaces, are the value held.
		PARTS.put("AbstractComponentBuilder", args -> new AbstractComponentBuilder() {
		}.buildComponent(new Holder<>(String.join(" ", args))));
		// need refuses the part when there are no args. Each arg becomes one option row, and its
		// index is the row number.
		PARTS.put("AmountUtil", args -> {
			need(args, 1, "option names");
			JPanel form = new JPanel(new MigLayout());
			for (int row = 0; row < args.length; row++)
				AmountUtil.addOptionRow(form, args[row], row);
			return form;
		});
		PARTS.put("AnchoredMenu", args -> {
			// A local button class that also implements Anchor, so the same button can be passed
			// to AnchoredMenu as its anchor.
			class AnchorButton extends JButton implements Anchor {
				AnchorButton(String text) {
					super(text);
				}
			}
			Host host = new Host("AnchoredMenu", new JTable(new EntryModel(Arrays.asList(args), "entry")));
			AnchorButton anchor = new AnchorButton("Menu");
			AnchoredMenu menu = new AnchoredMenu(host, anchor);
			Arrays.stream(args).forEach(arg -> menu.add(new JMenuItem(arg)));
			// The menu is registered with the toolkit, so it receives every key and mouse event
			// the application dispatches, not only those aimed at the button.
			Toolkit.getDefaultToolkit().addAWTEventListener(menu,
					AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
			anchor.setComponentPopupMenu(menu);
			// A y offset equal to the button's height places the menu just below the button's
			// bottom edge.
			anchor.addActionListener(e -> menu.show(anchor, 0, anchor.getHeight()));
			host.getContentPane().add(anchor, BorderLayout.NORTH);
			host.pack();
			return host;
		});
		PARTS.put("MainWindow4", args -> {
			MainWindow4 window = new MainWindow4(AppContext3.current(), new PropertyMap());
			// args[0] names a project folder. Its last name and its parent go to
			// CoordinateConverter, so "/data/site1" gives "site1" and "/data". toAbsolutePath
			// first gives a bare "site1" a parent rather than null.
			if (args.length > 0) {
				Path folder = Paths.get(args[0]).toAbsolutePath();
				window.loadFromFile(new CoordinateConverter(folder.getFileName().toString(), folder.getParent(), null));
			}
			return window;
		});
		PARTS.put("ListPanel", args -> {
			ListPanel panel = new ListPanel();
			Arrays.stream(args).forEach(arg -> panel.getListContainer().add(new JLabel(arg)));
			return panel.fitToSize(new Dimension(300, 400));
		});
		PARTS.put("NotificationPanel", args -> {
			ItemHost host = new ItemHost();
			// The cast makes the args themselves the varargs array, so each string is a separate
			// argument rather than one array argument.
			ItemKind.SUBSCRIPTIONNOTIFICATION.execute(host, (Object[]) args);
			return host.getPanel();
		});
		PARTS.put("PoseEstimator", args -> {
			PoseEstimator.estimatePoses();
			return new JLabel("poses estimated: see the log");
		});
		PARTS.put("StitchJob", args -> new JLabel("stitched: "
				+ StitchJob.stitchProject(new FileEntry2(Paths.get(need(args, 1, "an image")[0]), null))));
		PARTS.put("SectionGenerator", args -> {
			Document3 plan = App2.getInstance().getConverter();
			ReportData points;
			// Any IOException or RuntimeException from reading the folder becomes an
			// IllegalArgumentException, so main prints a short message instead of failing.
			try {
				points = new ReportData(Paths.get(need(args, 1, "a point data folder")[0]));
			} catch (IOException | RuntimeException e) {
				throw new IllegalArgumentException("not point data: " + e.getMessage());
			}
			// The point data is added to the plan as an item before fillPlan runs, so the plan has
			// points to work from.
			plan.addItem(new PathRegistry(points), null, null, true, -1, null);
			return new JLabel("plan filled: " + SectionGenerator.fillPlan(plan));
		});
		PARTS.put("BaseDialog2", args -> {
			BaseDialog2 dialog = new BaseDialog2(null, new Messages("title", args.length > 0 ? args[0] : "BaseDialog2")) {
				// This dialog always reports itself ready, and fillPanel just adds the given
				// component to the panel.
				@Override
				public boolean isReady() {
					return true;
				}

				@Override
				protected void fillPanel(Component comp, JPanel panel) {
					panel.add(comp);
				}
			};
			// Math.min(1, args.length) keeps the copy valid with no args. copyOfRange(args, 0, 0)
			// gives an empty array, whereas a start of 1 on an empty array would throw.
			dialog.buildContent(new JLabel(String.join(" ", Arrays.copyOfRange(args, Math.min(1, args.length), args.length))));
			dialog.pack();
			return dialog;
		});
		PARTS.put("BasePanel", args -> BasePanel.createErrorPanel());
		// The five args are positional and each has a default. args[2] is used twice, and the
		// fourth value is built from the os.name, os.version and java.version properties.
		PARTS.put("BugReportDialog", args -> new BugReportDialog(null, args.length > 0 && Boolean.parseBoolean(args[0]),
				args.length > 1 ? args[1] : "", args.length > 2 ? args[2] : "",
				new Checks2(args.length > 3 ? args[3] : "", args.length > 4 ? args[4] : "https://localhost/report",
						System.getProperty("os.name") + " " + System.getProperty("os.version") + ", Java " + System.getProperty("java.version"),
						args.length > 2 ? args[2] : "")));
		PARTS.put("BorderLabel", args -> OwnerPanel.tagRow(args));
		PARTS.put("CheckOptionsPanel", args -> new CheckOptionsPanel(new Vector2(), args.length > 0 ? args[0] : "", null));
		PARTS.put("CoordinateDialog", args -> {
			// An unknown mode name makes valueOf throw IllegalArgumentException, which main
			// prints. A document is passed only in FREE mode.
			DialogMode mode = DialogMode.valueOf(args.length > 0 ? args[0] : "FREE");
			Document2 document = mode == DialogMode.FREE ? App.getConverter().getNodeCopier().getMainFolder() : null;
			return new CoordinateDialog(null, document, App.getConverter(), mode);
		});
		PARTS.put("ImportDialog", args -> {
			ImportDialog dialog = new ImportDialog(null, AppContext3.current(), AppContext.getInstance());
			// Each arg is added as a File to the dialog's list, and refreshFromFiles then rebuilds
			// the dialog from that list.
			Arrays.stream(args).map(File::new).forEach(dialog.getFiles()::add);
			dialog.refreshFromFiles();
			return dialog;
		});
		PARTS.put("ForwardingBorder", args -> {
			JPanel host = new JPanel(new BorderLayout());
			// A selected check box titles the border. ForwardingBorder is given both the title and
			// the host, and wraps an etched border.
			JCheckBox title = new JCheckBox(args.length > 0 ? args[0] : "ForwardingBorder", true);
			host.setBorder(new ForwardingBorder(title, host, BorderFactory.createEtchedBorder()));
			host.add(new JLabel(String.join(" ", Arrays.copyOfRange(args, Math.min(1, args.length), args.length))));
			host.setPreferredSize(new Dimension(300, 150));
			return host;
		});
		PARTS.put("MainWindow", args -> {
			MainWindow.launch(App.getInstance());
			return MainWindow.getFrame();
		});
		PARTS.put("WebViewPane", args -> {
			JFXPanel panel = new JFXPanel();
			// The JFXPanel is created on the Swing thread. The JavaFX scene is built later on the
			// JavaFX thread through Platform.runLater, so the panel is returned before it has
			// content.
			Platform.runLater(() -> panel.setScene(new Scene(new WebViewPane(), 750, 500)));
			return panel;
		});
		PARTS.put("DetailDialog", args -> {
			BodyPart part = new BodyPart(AppContext2.getInstance());
			part.setLabel(args.length > 0 ? args[0] : "part");
			DetailDialog dialog = new DetailDialog(null, part);
			// Both actions turn a display flag off for the part. The default action refreshes the
			// project view.
			dialog.addAction("Hide in 3D", p -> p.setDrawnIn3D(false, false));
			dialog.addAction("Hide on map", p -> p.setDrawnInMap(false, false));
			dialog.setDefaultAction(Project::refreshView);
			return dialog;
		});
		PARTS.put("ImagePanel2", args -> {
			// image gives the file named by args[0], or a grey gradient when no file is given.
			ImagePanel2 panel = new ImagePanel2(image(args, 0));
			panel.setPreferredSize(new Dimension(400, 300));
			return panel;
		});
		PARTS.put("ImagePanel3", args -> {
			ImagePanel3 panel = new ImagePanel3();
			panel.setImage(image(args, 0));
			panel.setPreferredSize(new Dimension(400, 300));
			return panel;
		});
		PARTS.put("ImageSaveDialog", args -> {
			BufferedImage image = image(args, 0);
			// The frame is shown before the dialog is made, so the dialog has a visible owner
			// holding the same image.
			ParentFrame frame = new ParentFrame("ImageSaveDialog", image);
			frame.setVisible(true);
			return new ImageSaveDialog(frame, image, AppContext3.getInstance());
		});
		PARTS.put("InsetBorderLabel", args -> {
			// A local panel class that implements PaintOwner, so it can be handed to each label as
			// its owner.
			class Swatches extends JPanel implements PaintOwner {
			}
			Swatches swatches = new Swatches();
			// Math.max gives one grey label when there are no args. Color.decode takes values such
			// as "#FF0000", and a bad value throws NumberFormatException, an
			// IllegalArgumentException, which main prints.
			for (int i = 0; i < Math.max(1, args.length); i++) {
				InsetBorderLabel label = new InsetBorderLabel(swatches, null);
				label.setFillColor(args.length > 0 ? Color.decode(args[i]) : Color.GRAY);
				label.setBordered(true);
				// For six labels numbered 0 to 5, labels 1, 3 and 5 are shadowed and labels 2 and
				// 5 are highlighted.
				label.setShadowed(i % 2 == 1);
				label.setHighlighted(i % 3 == 2);
				label.setPreferredSize(new Dimension(16, 16));
				swatches.add(label);
			}
			return swatches;
		});
		PARTS.put("InteractivePanel", args -> {
			ShapeCanvas canvas = new ShapeCanvas();
			// An empty array forces image to return the gradient, since no file is wanted here.
			BufferedImage image = image(new String[0], 0);
			// Points are spaced 60 apart on y = 60, so three args land at x = 40, 100 and 160.
			for (int i = 0; i < args.length; i++)
				canvas.add(new PointElement(canvas, args[i], new Point2D.Double(40 + 60 * i, 60)));
			InteractivePanel panel = new InteractivePanel(canvas, image, "points", "");
			// The canvas is created before the panel, so it is linked to the panel only after the
			// panel exists.
			canvas.view = panel;
			panel.setPreferredSize(new Dimension(500, 350));
			return panel;
		});
		PARTS.put("ItemLogWriter", args -> {
			// need guarantees args[0] exists. toAbsolutePath makes sure a bare file name has a
			// parent folder to check.
			if (!Files.isDirectory(Paths.get(need(args, 1, "a log file")[0]).toAbsolutePath().getParent()))
				throw new IllegalArgumentException("cannot write " + args[0]);
			ItemLogWriter log = new ItemLogWriter(args[0], Arrays.asList(Environment.values()));
			// A writer that could not be opened also refuses the part.
			if (log.getWriter() == null)
				throw new IllegalArgumentException("cannot write " + args[0]);
			// The remaining args are written as lines. The writer is closed before the file is
			// read back, so the text shown includes them.
			Arrays.stream(args, 1, args.length).forEach(log.getWriter()::println);
			log.getWriter().close();
			try {
				return new JScrollPane(new JTextArea(Files.readString(Paths.get(args[0])), 10, 40));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		PARTS.put("IndexedToken", args -> {
			// One counter is shared by every parse, so each token gets the next index in the order
			// the args are given. The tokens are then sorted by their natural order.
			Function<String, IndexedToken> parse = IndexedToken.indexedFactory(new AtomicInteger());
			return new JList<>(Arrays.stream(args).map(parse).sorted()
					.map(t -> t.index + ": " + t.name + " = " + t.value).toArray(String[]::new));
		});
		PARTS.put("InputDialog2", args -> {
			JLabel target = new JLabel(args.length > 1 ? args[1] : "");
			// args[0] titles the dialog and args[1] is the label's starting text; both are
			// optional.
			return new InputDialog2(target, "text", "text", 100, 100, args.length > 0 ? args[0] : "InputDialog2", 20, 300, 30, true);
		});
		PARTS.put("IconFileChooser", args -> {
			IconFileChooser chooser = new IconFileChooser();
			if (args.length > 0)
				chooser.setCurrentDirectory(new File(args[0]));
			// The open dialog is modal, so this waits for the user. A cancelled or failed choice
			// shows "none".
			int answer = chooser.showOpenDialog(null);
			return new JLabel(answer == IconFileChooser.APPROVE_OPTION ? chooser.getSelectedFile().getPath() : "none");
		});
		PARTS.put("InputDialog", args -> new InputDialog(null, null, args.length > 0 ? args[0] : "",
				args.length > 1 ? args[1] : "InputDialog", args.length > 2 ? args[2] : ""));
		PARTS.put("FolderSelectDialog", args -> new FolderSelectDialog());
		PARTS.put("ImportDialog2", args -> new ImportDialog2(AppContext3.current()));
		PARTS.put("RecordDao", args -> {
			// The rows are built from the current converter's items whether or not anything is
			// written.
			List<Column3> items = App2.getInstance().getConverter().getItems();
			List<PropertyMap> rows = RecordDao.toRows(items);
			// Writing needs two args: a JDBC address, set under the Session.URL system property
			// before Session.current() is used, and a table name.
			if (args.length > 1) {
				System.setProperty(Session.URL, args[0]);
				try {
					Session2 session = new Session2(Session.current().getConnection());
					RecordDao.checkTable(session, args[1]);
					RecordDao.insertAll(session, args[1], items, new PropertyMap());
				} catch (SQLException e) {
					throw new IllegalStateException(e);
				}
			}
			return new JLabel(rows.size() + " rows");
		});
		PARTS.put("RecordQueries", args -> {
			// Two args are needed: the address, set as the property before the session is used,
			// and the table, which is validated before rows are fetched.
			System.setProperty(Session.URL, need(args, 2, "a JDBC address and a table")[0]);
			RecordQueries.validateRecord(Session.current(), args[1]);
			List<PropertyMap> rows = RecordQueries.fetchRows(Session.current(), args[1], 0);
			// A null result is shown as "not read" rather than as a count.
			return new JLabel(args[1] + ": " + (rows == null ? "not read" : rows.size() + " rows"));
		});
		PARTS.put("FileSetupDialog", args -> {
			BodyPart part = new BodyPart(AppContext2.current());
			part.setName(args.length > 0 ? args[0] : "FileSetupDialog", false);
			return new FileSetupDialog(null, AppContext.getInstance(), part);
		});
		PARTS.put("ImageLoader", args -> {
			// Each arg is one line of the settings text that is parsed into the map.
			ConfigMap settings = ConfigParser.parseMap(String.join("\n", args));
			ImageLoader.applySettings(settings);
			return new JLabel("page: " + ImageLoader.getPageTitle() + ", media: " + ImageLoader.getMediaTitle());
		});
		PARTS.put("ImageSet", args -> {
			ImageSet set = new ImageSet();
			// The reader is closed by try-with-resources. An IOException is wrapped unchecked, so
			// main rethrows it.
			try (JsonReader reader = Json.createReader(Files.newBufferedReader(Paths.get(need(args, 1, "a JSON file")[0])))) {
				set.fromJson(reader.readObject());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			return new JLabel(set.getCount() + " images, " + set.getItems().size() + " slots");
		});
		PARTS.put("ImageTiler", args -> {
			File source = new File(need(args, 2, "an image and a folder")[0]);
			// The image becomes entry 0, of state PANO and format JPG. args[1] is the folder the
			// tiles go to.
			ImageTiler tiler = new ImageTiler(new EntryRow(source, 0, EntryState.PANO, ImageFormat.JPG), Paths.get(args[1]));
			return new JLabel("tiled: " + tiler.renderTiles(new Task(null)) + " in " + tiler.getOutputPath());
		});
		PARTS.put("ImageExportTask", args -> {
			ImageExportTask task = new ImageExportTask(App2.getInstance().getProject());
			// Both paths are optional, and each is set only when its arg is given.
			if (args.length > 0)
				task.setInputPath(Paths.get(args[0]));
			if (args.length > 1)
				task.setFolderPath(Paths.get(args[1]));
			JPanel page = new JPanel(new GridLayout(0, 1));
			page.add(new JLabel(task.getTitle()));
			// One label for each of the task's controls shows that control with its current value,
			// and the Run button is added below them.
			task.getButtons().forEach(control -> page.add(new JLabel(control + ": " + task.getValue(control))));
			page.add(new ActionOwner(task, "Run"));
			return page;
		});
		PARTS.put("CaptureDialog", args -> new CaptureDialog(null));
		PARTS.put("SettingsPanel", args -> new SettingsPanel());
		PARTS.put("CommandRunner", args -> {
			try {
				// String.valueOf shows a null result as the text "null".
				return new JLabel(String.valueOf(CommandRunner.readCommandOutput()));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		PARTS.put("ContentView", args -> {
			JTextArea text = new JTextArea(String.join("\n", args));
			text.setLineWrap(true);
			text.setWrapStyleWord(true);
			return new ContentView(text);
		});
		PARTS.put("DebugTableModel", args -> new JScrollPane(new JTable(new DebugTableModel(new Settings8()))));
		PARTS.put("DirectoryScanner3", args -> {
			// The scan is static, and its results are kept by DirectoryScanner3. Only their keys
			// are listed.
			DirectoryScanner3.scan(need(args, 1, "a folder")[0]);
			return new JScrollPane(new JList<>(DirectoryScanner3.getResults().keySet().toArray()));
		});
		PARTS.put("ToggleBarPanel", args -> new ToggleBarPanel(AppContext2.current(), null));
		PARTS.put("FontComboBox", args -> new FontComboBox());
		PARTS.put("LicenseDialog", args -> new LicenseDialog(null, AppContext.getInstance()));
		PARTS.put("ProjectDialog", args -> new ProjectDialog(AppContext.getInstance(), new Profile(args.length > 0 ? args[0] : "", "")));
		PARTS.put("Notifier", args -> {
			Notifier notifier = Notifier.getInstance();
			JPanel bar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			bar.add(notifier.getButton());
			// Each arg becomes an entry of the shared notifier, whose button is shown at the right
			// of a bar.
			Arrays.stream(args).forEach(notifier::addEntry);
			return bar;
		});
		PARTS.put("MediaBrowserDialog", args -> {
			AppContext3 config = AppContext3.current();
			// args[0] is stored under DATA_PATH in the current configuration's map before the
			// dialog is built from that configuration.
			if (args.length > 0)
				config.as().put(AppContext3.DATA_PATH, args[0]);
			return new MediaBrowserDialog(null, App2.getInstance(), config, new ResourceUtil());
		});
		// Each arg gives a row of itself and its length, so "ab" gives the row "ab", 2.
		PARTS.put("TableActions", args -> new TableActions(new JXTable(
				Arrays.stream(args).map(arg -> new Object[] { arg, arg.length() }).toArray(Object[][]::new),
				new Object[] { "entry", "length" })));
		PARTS.put("ConflictDialog", args -> new ConflictDialog(null, need(args, 1, "a file")[0], args.length > 1 ? args[1] : ""));
		PARTS.put("FileComboBox", args -> {
			FileComboBox combo = new FileComboBox();
			if (args.length > 0)
				combo.loadDirectory(args[0]);
			return combo;
		});
		PARTS.put("ContentFrame", args -> {
			CursorTracker view = new CursorTracker();
			ResultModel results = new ResultModel();
			// Each file is loaded as a point node into the same result model, with the one view.
			Arrays.stream(args).forEach(file -> results.load(new PointNodeItem(new FileEntry2(Paths.get(file), null)), view));
			return new ContentFrame(view);
		});
		PARTS.put("ViewController", args -> new ViewController());
		PARTS.put("ItemPickerDialog", args -> new ItemPickerDialog(parts(args), null));
		PARTS.put("MainFrame3", args -> new MainFrame3(AppContext.getInstance(), "MainFrame3",
				FileEntry3.open(Paths.get(need(args, 1, "a project file")[0]), false)));
		PARTS.put("MediaListDialog", args -> {
			MediaContainer container = new MediaContainer();
			Arrays.stream(args).forEach(arg -> container.addFile(Paths.get(arg), false, false));
			MediaListDialog dialog = new MediaListDialog(null);
			dialog.showModel(container);
			return dialog;
		});
		PARTS.put("ToolbarHost", args -> new ToolbarHost(parts(args)));
		PARTS.put("EntryListPanel", args -> {
			List<ScheduleItem> entries = new ArrayList<>();
			for (String arg : args) {
				ScheduleItem item = new ScheduleItem(null);
				// An arg ending in "=" gives an item with no content, so "roof=" gives an empty
				// item labelled "roof". "roof" gives an item holding a part labelled "roof".
				item.setLabel(arg.endsWith("=") ? arg.substring(0, arg.length() - 1) : arg);
				if (!arg.endsWith("=")) {
					BodyPart part = new BodyPart(AppContext2.getInstance());
					part.setLabel(arg);
					item.setContent(part);
				}
				entries.add(item);
			}
			return new EntryListPanel(entries);
		});
		PARTS.put("EntryPickerFrame", args -> {
			Booking booking = new Booking("EntryPickerFrame");
			// Each arg numbers one item of the booking. The item numbered by the first arg is then
			// looked up and passed to the frame.
			for (String arg : need(args, 1, "the numbers of a booking's items, the first one picking its parent")) {
				ScheduleItem item = new ScheduleItem(booking);
				item.setNumber(arg);
				booking.addItem(item);
			}
			return new EntryPickerFrame("EntryPickerFrame", new Project4(AppContext3.current()),
					booking.findScheduleItem(args[0]));
		});
		// anchor opens a small frame and returns its label, which the dialog is placed against.
		PARTS.put("CenteredDialog", args -> new CenteredDialog(null, anchor("CenteredDialog"), "CenteredDialog",
				new JLabel(String.join(" ", args))));
		PARTS.put("FlagDialog", args -> new FlagDialog(null, anchor("FlagDialog"), "FlagDialog",
				new JLabel(String.join(" ", args))));
		PARTS.put("ChildWindow", args -> new ChildWindow("ChildWindow", new JLabel(String.join(" ", args))));
		PARTS.put("NoOpHost", args -> new NoOpHost(new JLabel(String.join(" ", args))));
		// args[0] is a start time in milliseconds, defaulting to now, and args[1] an int,
		// defaulting to 60. A number that does not parse is reported by main as a message.
		PARTS.put("Timeline", args -> new Timeline(new Project4(AppContext3.current()),
				args.length > 0 ? Long.parseLong(args[0]) : System.currentTimeMillis(),
				args.length > 1 ? Integer.parseInt(args[1]) : 60));
		PARTS.put("RouteEditor", args -> new RouteEditor(new Project4(AppContext3.current()), null));
		PARTS.put("StatusButtonPanel", args -> new StatusButtonPanel(new ParentWindow(null), 0));
		PARTS.put("ShadowPopupDialog", args -> {
			ShadowPopupDialog popup = new ShadowPopupDialog(AppContext2.getInstance(),
					Kind.valueOf(args.length > 0 ? args[0] : "TRANSLATE"));
			popup.showBelow(anchor("ShadowPopupDialog"));
			return popup;
		});
		PARTS.put("PublishDialog", args -> {
			Path folder = Paths.get(need(args, 1, "a project folder")[0]);
			if (!Files.isDirectory(folder))
				throw new IllegalArgumentException("not a folder: " + folder);
			return new PublishDialog(null, new ProjectInfo(folder));
		});
		PARTS.put("ProjectFile2", args -> {
			Path file = Paths.get(need(args, 1, "a model file")[0]);
			// The file must exist. It is then applied to the main folder of the current converter,
			// which gives both its timing and the export target.
			if (!Files.isRegularFile(file))
				throw new IllegalArgumentException("no such file: " + file);
			BodyPart root = App2.getInstance().getConverter().getNodeCopier().getMainFolder();
			ProjectFile2 projectFile = new ProjectFile2(file, VersionInfo2.ImportedFiles);
			projectFile.applyTiming(root.getTimeline());
			projectFile.applyOptions(args.length > 1 ? args[1] : "");
			return new JLabel(file + ": " + projectFile.exportTo(root, root, true, false, null));
		});
		PARTS.put("SolverWorker", args -> {
			Document3 project = App2.getInstance().getConverter();
			List<Pair<Point32, Document3>> inputs = new ArrayList<>();
			// Each arg is "x,y,z". "1,2" fails on xyz[2] and "1,a,3" fails to parse; both are
			// refused with the same message.
			for (String arg : need(args, 1, "points x,y,z")) {
				String[] xyz = arg.split(",");
				try {
					inputs.add(new Pair<>(new Point32(Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]),
							Double.parseDouble(xyz[2])), project));
				} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
					throw new IllegalArgumentException("not a point x,y,z: " + arg);
				}
			}
			SolverWorker worker = new SolverWorker(project, inputs, null, true, 2, true, false, false, false, null);
			// The worker is started here, and the label shows only its name.
			worker.execute();
			return new JLabel(worker.getName());
		});
		// args[0] is a text and args[1] a project folder, defaulting to the current folder. Only
		// the request's fingerprint is shown.
		PARTS.put("SupportRequest", args -> new JLabel(new SupportRequest(null, AppContext3.current(),
				args.length > 0 ? args[0] : "", new ProjectModel(Paths.get(args.length > 1 ? args[1] : "."), ""))
				.getFingerprint()));
		PARTS.put("ViewSettings", args -> PanelFactory.create(new ViewSettings().getSettings()));
		PARTS.put("LicenseValidator2", args -> new JLabel(String.valueOf(new LicenseValidator2(null, DirectoryPaths.DEFAULT,
				FileEntry3.open(Paths.get(need(args, 1, "a project file")[0]), false)).isTrialMode())));
		PARTS.put("ToolbarPanel", args -> new ToolbarPanel(new ApplicationController(), 0));
		PARTS.put("ToolbarPanel2", args -> new ToolbarPanel2(new ParentWindow(null), 0));
		PARTS.put("HtmlPageEditor", args -> {
			Path page = Paths.get(need(args, 1, "an HTML page")[0]);
			HtmlPageEditor editor = new HtmlPageEditor(null, AppContext2.getInstance());
			editor.loadPath(page);
			return new JScrollPane(editor.getEditorPane());
		});
		PARTS.put("TreeTableDialog", args -> new TreeTableDialog(null, AppContext3.current(), AppContext.getInstance(),
				new ResourceLocator(), args.length > 0 ? new Source() : null).buildDialog());
		PARTS.put("SettingsDialog2", args -> {
			JFrame frame = new JFrame("SettingsDialog2");
			// The frame is never shown. It only serves as the owner, for both the dialog and the
			// ParentWindow.
			return new SettingsDialog2(frame, new ParentWindow(frame));
		});
		PARTS.put("SiteEditorPanel", args -> {
			// The first image's folder names the project. Every arg, the first included, is then
			// added to it as an image.
			Path first = Paths.get(need(args, 1, "image files")[0]).toAbsolutePath();
			Path folder = first.getParent();
			Project3 project = Project3.find(new CoordinateConverter(folder.getFileName().toString(), folder.getParent(), null), true);
			for (String file : args)
				project.addImage(new FileEntry2(Paths.get(file).toAbsolutePath(), null), null, false, CopyMode.DEFAULT);
			// The tracker is named after the project before the panel is built on the project's
			// root node.
			CursorTracker home = new CursorTracker();
			home.setName(project.getName());
			return new SiteEditorPanel(AppContext2.getInstance(), project.getRootNode(), home);
		});
		PARTS.put("OptionsController", args -> {
			try {
				// An IOException becomes an IllegalArgumentException, so main prints only its
				// message.
				return new OptionsController(new File(need(args, 1, "a properties file")[0]));
			} catch (IOException e) {
				throw new IllegalArgumentException(e.getMessage());
			}
		});
		PARTS.put("ReportWriter2", args -> {
			// args[1] is the report file and args[0] the folder to scan. need(args, 2, ...) makes
			// sure both exist.
			File report = new File(need(args, 2, "a folder and a report file")[1]);
			DirectoryScanner3.scan(args[0]);
			// Only the first scan result, if there is one, writes its keys. The report is written
			// either way.
			DirectoryScanner3.getResults().values().stream().findFirst().ifPresent(m -> ReportWriter2.writeKeys(m, report));
			ReportWriter2.writeReport(report);
			return new JLabel(report.getPath());
		});
		PARTS.put("SequenceEditorDialog", args -> new SequenceEditorDialog(args.length > 0 ? args[0] : "",
				new MainWindow4(AppContext3.current(), new PropertyMap()), null));
		PARTS.put("PreferencesDialog", args -> new PreferencesDialog(null, new ApplicationController()));
		PARTS.put("ScanImportDialog", args -> {
			// When args[0] is an existing file it is scanned as a target. Otherwise it must be an
			// EntryState name, so a path that does not exist fails in valueOf and is reported.
			if (args.length > 0 && Files.isRegularFile(Paths.get(args[0])))
				return new ScanImportDialog(null, AngleCalculator.identity(), new ScanTarget(Paths.get(args[0])));
			return new ScanImportDialog(null, AngleCalculator.identity(), EntryState.valueOf(args.length > 0 ? args[0] : "PANO"),
					args.length > 1 ? args[1] : "scan");
		});
		PARTS.put("RecordImporter", args -> {
			Path points = Paths.get(need(args, 1, "a points file")[0]);
			RecordImporter task = new RecordImporter(App2.getInstance().getProject(), null);
			task.setInputPath(points);
			JPanel page = new JPanel(new GridLayout(0, 1));
			page.add(new JLabel(task.getTitle()));
			task.getButtons().forEach(control -> page.add(new JLabel(control + ": " + task.getValue(control))));
			page.add(new ActionOwner(task, "Run"));
			return page;
		});
		PARTS.put("ColorFilterPanel", args -> new ColorFilterPanel(AppContext3.current()));
		PARTS.put("MainWindow6", args -> {
			MainWindow6 window = new MainWindow6(App.getInstance(), new PropertyMap(), args.length > 0 ? args[0] : "",
					new PropertyMap());
			// The window is built with empty property maps, and its panels are shown before it is
			// returned.
			window.showPanels(true);
			return window;
		});
	}

	/** A frame at the top left of the screen holding a label titled {@code title}: the label, to place a dialog on. */
	static Component anchor(String title) {
		JFrame frame = new JFrame(title);
		JLabel label = new JLabel(title);
		frame.add(label);
		// The frame is shown at 40, 40 with a size of 300 by 200 before the label is returned, so
		// the dialog has a visible place to go.
		frame.setBounds(40, 40, 300, 200);
		frame.setVisible(true);
		return label;
	}

	public static void main(String[] args) throws Exception {
		// With no args, or an unknown name, the sorted names are listed and main returns. An
		// unknown name is also reported on standard error.
		if (args.length == 0 || !PARTS.containsKey(args[0])) {
			if (args.length > 0)
				System.err.println("unknown part: " + args[0]);
			System.out.println("parts:");
			PARTS.keySet().forEach(name -> System.out.println("  " + name));
			return;
		}
		String[] rest = Arrays.copyOfRange(args, 1, args.length);
		try {
			// The factory and show both run on the event thread, and invokeAndWait holds main
			// until they finish. Anything they throw arrives wrapped in InvocationTargetException.
			SwingUtilities.invokeAndWait(() -> show(PARTS.get(args[0]).apply(rest), args[0]));
		} catch (InvocationTargetException e) {
			// Only an IllegalArgumentException cause is reduced to a message, and that includes
			// NumberFormatException from a bad number or colour. Every other cause leaves main as
			// the wrapped exception.
			if (!(e.getCause() instanceof IllegalArgumentException))
				throw e;
			System.err.println(args[0] + ": " + e.getCause().getMessage());
		}
	}

	/** The args, when there are at least {@code count}; else the part is refused: it needs {@code what}. */
	static String[] need(String[] args, int count, String what) {
		// need returns the same array, so callers can index it in place, as in need(args, 1, "a
		// file")[0].
		if (args.length < count)
			throw new IllegalArgumentException("needs " + what);
		return args;
	}

	/**
	 * The image in the file {@code args[index]}, or a grey gradient of 320 x 200 when no file is given.
	 *
	 * @throws IllegalArgumentException when the file is no image that can be read
	 */
	static BufferedImage image(String[] args, int index) {
		if (args.length > index) {
			// A file that ImageIoUtil cannot read as an image gives null, and the part is refused.
			BufferedImage image = ImageIoUtil.load(args[index]);
			if (image == null)
				throw new IllegalArgumentException("not an image: " + args[index]);
			return image;
		}
		// The default image is a gradient from dark grey at the top left to light grey at the
		// bottom right, filling 320 by 200.
		BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setPaint(new GradientPaint(0, 0, Color.DARK_GRAY, 320, 200, Color.LIGHT_GRAY));
		g.fillRect(0, 0, 320, 200);
		g.dispose();
		return image;
	}

	/**
	 * A part holding one part for each arg {@code label[:RRGGBB]}, in that colour.
	 *
	 * @throws IllegalArgumentException when a colour is no hexadecimal number
	 */
	static BodyPart parts(String[] args) {
		BodyPart root = new BodyPart(AppContext2.current());
		for (String arg : args) {
			// The limit of 2 splits only at the first colon. "roof:FF0000" gives the label "roof"
			// and the colour FF0000, while "a:b:c" leaves "b:c", which fails to parse and is
			// refused.
			String[] labelAndColour = arg.split(":", 2);
			BodyPart part = new BodyPart(AppContext2.current());
			part.setLabel(labelAndColour[0]);
			// The hex text is read as an RGB int, so "FF0000" is 16711680, pure red. An arg with
			// no colour is grey.
			part.setColor(labelAndColour.length > 1 ? new Color(Integer.parseInt(labelAndColour[1], 16)) : Color.GRAY);
			root.add(part);
		}
		return root;
	}

	/** Shows a window as it is, and any other component in a frame of its own. */
	static void show(Component part, String title) {
		// Frames and dialogs are shown as they are, since they are windows already. Any other
		// component gets a frame of its own.
		if (part instanceof Window) {
			part.setVisible(true);
			return;
		}
		JFrame frame = new JFrame(title);
		// Closing the frame disposes it. It is packed to the component's preferred size and
		// centred on the screen.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.add(part);
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
