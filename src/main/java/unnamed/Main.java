package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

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
		PARTS.put("AbstractComponentBuilder", args -> new AbstractComponentBuilder() {
		}.buildComponent(new Holder<>(String.join(" ", args))));
		PARTS.put("AmountUtil", args -> {
			javax.swing.JPanel form = new javax.swing.JPanel(new net.miginfocom.swing.MigLayout());
			for (int row = 0; row < args.length; row++)
				AmountUtil.addOptionRow(form, args[row], row);
			return form;
		});
		PARTS.put("AnchoredMenu", args -> {
			class AnchorButton extends javax.swing.JButton implements Anchor {
				AnchorButton(String text) {
					super(text);
				}
			}
			Object[][] rows = Arrays.stream(args).map(arg -> new Object[] { arg }).toArray(Object[][]::new);
			Host host = new Host("AnchoredMenu", new javax.swing.JTable(rows, new Object[] { "entry" }));
			AnchorButton anchor = new AnchorButton("Menu");
			AnchoredMenu menu = new AnchoredMenu(host, anchor);
			Arrays.stream(args).forEach(arg -> menu.add(new javax.swing.JMenuItem(arg)));
			java.awt.Toolkit.getDefaultToolkit().addAWTEventListener(menu,
					java.awt.AWTEvent.KEY_EVENT_MASK | java.awt.AWTEvent.MOUSE_EVENT_MASK);
			anchor.setComponentPopupMenu(menu);
			anchor.addActionListener(e -> menu.show(anchor, 0, anchor.getHeight()));
			host.getContentPane().add(anchor, java.awt.BorderLayout.NORTH);
			host.pack();
			return host;
		});
		PARTS.put("MainWindow4", args -> {
			MainWindow4 window = new MainWindow4(AppContext3.current(), new PropertyMap());
			if (args.length > 0) {
				java.nio.file.Path folder = java.nio.file.Paths.get(args[0]).toAbsolutePath();
				window.loadFromFile(new CoordinateConverter(folder.getFileName().toString(), folder.getParent(), null));
			}
			return window;
		});
		PARTS.put("ListPanel", args -> {
			ListPanel panel = new ListPanel();
			Arrays.stream(args).forEach(arg -> panel.getListContainer().add(new javax.swing.JLabel(arg)));
			return panel.fitToSize(new java.awt.Dimension(300, 400));
		});
		PARTS.put("NotificationPanel", args -> {
			ItemHost host = new ItemHost();
			ItemKind.SUBSCRIPTIONNOTIFICATION.execute(host, (Object[]) args);
			return host.getPanel();
		});
		PARTS.put("PoseEstimator", args -> {
			app.stitch.PoseEstimator.estimatePoses();
			return new javax.swing.JLabel("poses estimated: see the log");
		});
		PARTS.put("StitchJob", args -> new javax.swing.JLabel("stitched: "
				+ app.stitch.StitchJob.stitchProject(new FileEntry2(java.nio.file.Paths.get(args[0]), null))));
		PARTS.put("BaseDialog2", args -> {
			BaseDialog2 dialog = new BaseDialog2(null, new Messages("title", args.length > 0 ? args[0] : "BaseDialog2")) {
				@Override
				public boolean isReady() {
					return true;
				}

				@Override
				protected void fillPanel(Component comp, javax.swing.JPanel panel) {
					panel.add(comp);
				}
			};
			dialog.buildContent(new javax.swing.JLabel(String.join(" ", Arrays.copyOfRange(args, Math.min(1, args.length), args.length))));
			dialog.pack();
			return dialog;
		});
		PARTS.put("BasePanel", args -> BasePanel.createErrorPanel());
		PARTS.put("BugReportDialog", args -> new BugReportDialog(null, args.length > 0 && Boolean.parseBoolean(args[0]),
				args.length > 1 ? args[1] : "", args.length > 2 ? args[2] : "",
				new Checks2(args.length > 3 ? args[3] : "", args.length > 4 ? args[4] : "https://localhost/report",
						System.getProperty("os.name") + " " + System.getProperty("os.version") + ", Java " + System.getProperty("java.version"),
						args.length > 2 ? args[2] : "")));
		PARTS.put("BorderLabel", args -> OwnerPanel.tagRow(args));
		PARTS.put("CheckOptionsPanel", args -> new CheckOptionsPanel(new settings.Vector2(), args.length > 0 ? args[0] : "", null));
		PARTS.put("CoordinateDialog", args -> {
			app.dialog.DialogMode mode = app.dialog.DialogMode.valueOf(args.length > 0 ? args[0] : "FREE");
			Document2 document = mode == app.dialog.DialogMode.FREE ? App.getConverter().getNodeCopier().getMainFolder() : null;
			return new app.dialog.CoordinateDialog(null, document, App.getConverter(), mode);
		});
		PARTS.put("ImportDialog", args -> {
			ImportDialog dialog = new ImportDialog(null, AppContext3.current(), AppContext.getInstance());
			Arrays.stream(args).map(java.io.File::new).forEach(dialog.getFiles()::add);
			dialog.refreshFromFiles();
			return dialog;
		});
		PARTS.put("ForwardingBorder", args -> {
			javax.swing.JPanel host = new javax.swing.JPanel(new java.awt.BorderLayout());
			javax.swing.JCheckBox title = new javax.swing.JCheckBox(args.length > 0 ? args[0] : "ForwardingBorder", true);
			host.setBorder(new ForwardingBorder(title, host, javax.swing.BorderFactory.createEtchedBorder()));
			host.add(new javax.swing.JLabel(String.join(" ", Arrays.copyOfRange(args, Math.min(1, args.length), args.length))));
			host.setPreferredSize(new java.awt.Dimension(300, 150));
			return host;
		});
		PARTS.put("MainWindow", args -> {
			MainWindow.launch(App.getInstance());
			return MainWindow.getFrame();
		});
		PARTS.put("WebViewPane", args -> {
			javafx.embed.swing.JFXPanel panel = new javafx.embed.swing.JFXPanel();
			javafx.application.Platform.runLater(() -> panel.setScene(new javafx.scene.Scene(new WebViewPane(), 750, 500)));
			return panel;
		});
		PARTS.put("DetailDialog", args -> {
			BodyPart part = new BodyPart(AppContext2.getInstance());
			part.setLabel(args.length > 0 ? args[0] : "part");
			DetailDialog dialog = new DetailDialog(null, part);
			dialog.addAction("Hide in 3D", p -> p.setDrawnIn3D(false, false));
			dialog.addAction("Hide on map", p -> p.setDrawnInMap(false, false));
			dialog.setDefaultAction(Project::refreshView);
			return dialog;
		});
		PARTS.put("ImagePanel2", args -> {
			ImagePanel2 panel = new ImagePanel2(image(args, 0));
			panel.setPreferredSize(new java.awt.Dimension(400, 300));
			return panel;
		});
		PARTS.put("ImagePanel3", args -> {
			ImagePanel3 panel = new ImagePanel3();
			panel.setImage(image(args, 0));
			panel.setPreferredSize(new java.awt.Dimension(400, 300));
			return panel;
		});
		PARTS.put("ImageSaveDialog", args -> {
			java.awt.image.BufferedImage image = image(args, 0);
			ParentFrame frame = new ParentFrame("ImageSaveDialog", image);
			frame.setVisible(true);
			return new ImageSaveDialog(frame, image, AppContext3.getInstance());
		});
		PARTS.put("InsetBorderLabel", args -> {
			class Swatches extends javax.swing.JPanel implements PaintOwner {
			}
			Swatches swatches = new Swatches();
			for (int i = 0; i < Math.max(1, args.length); i++) {
				InsetBorderLabel label = new InsetBorderLabel(swatches, null);
				label.setFillColor(args.length > 0 ? java.awt.Color.decode(args[i]) : java.awt.Color.GRAY);
				label.setBordered(true);
				label.setShadowed(i % 2 == 1);
				label.setHighlighted(i % 3 == 2);
				label.setPreferredSize(new java.awt.Dimension(16, 16));
				swatches.add(label);
			}
			return swatches;
		});
		PARTS.put("InteractivePanel", args -> {
			ShapeCanvas canvas = new ShapeCanvas();
			java.awt.image.BufferedImage image = image(new String[0], 0);
			for (int i = 0; i < args.length; i++)
				canvas.add(new PointElement(canvas, args[i], new java.awt.geom.Point2D.Double(40 + 60 * i, 60)));
			InteractivePanel panel = new InteractivePanel(canvas, image, "points", "");
			canvas.view = panel;
			panel.setPreferredSize(new java.awt.Dimension(500, 350));
			return panel;
		});
		PARTS.put("ItemLogWriter", args -> {
			ItemLogWriter log = new ItemLogWriter(args[0], Arrays.asList(Environment.values()));
			Arrays.stream(args, 1, args.length).forEach(log.getWriter()::println);
			log.getWriter().flush();
			try {
				return new javax.swing.JScrollPane(new javax.swing.JTextArea(java.nio.file.Files.readString(java.nio.file.Paths.get(args[0])), 10, 40));
			} catch (java.io.IOException e) {
				throw new java.io.UncheckedIOException(e);
			}
		});
		PARTS.put("IndexedToken", args -> {
			java.util.function.Function<String, IndexedToken> parse = IndexedToken.indexedFactory(new java.util.concurrent.atomic.AtomicInteger());
			return new javax.swing.JList<>(Arrays.stream(args).map(parse).sorted()
					.map(t -> t.index + ": " + t.name + " = " + t.value).toArray(String[]::new));
		});
		PARTS.put("InputDialog2", args -> {
			javax.swing.JLabel target = new javax.swing.JLabel(args.length > 1 ? args[1] : "");
			return new InputDialog2(target, "text", "text", 100, 100, args.length > 0 ? args[0] : "InputDialog2", 20, 300, 30, true);
		});
		PARTS.put("ImageLoader", args -> {
			ConfigMap settings = ConfigParser.parseMap(String.join("\n", args));
			ImageLoader.applySettings(settings);
			return new javax.swing.JLabel("page: " + ImageLoader.getPageTitle() + ", media: " + ImageLoader.getMediaTitle());
		});
		PARTS.put("ImageSet", args -> {
			ImageSet set = new ImageSet();
			try (javax.json.JsonReader reader = javax.json.Json.createReader(java.nio.file.Files.newBufferedReader(java.nio.file.Paths.get(args[0])))) {
				set.fromJson(reader.readObject());
			} catch (java.io.IOException e) {
				throw new java.io.UncheckedIOException(e);
			}
			return new javax.swing.JLabel(set.getCount() + " images, " + set.getItems().size() + " slots");
		});
		PARTS.put("ImageTiler", args -> {
			java.io.File source = new java.io.File(args[0]);
			ImageTiler tiler = new ImageTiler(new EntryRow(source, 0, EntryState.PANO, ImageFormat.JPG), java.nio.file.Paths.get(args[1]));
			return new javax.swing.JLabel("tiled: " + tiler.renderTiles(new Task(null)) + " in " + tiler.getOutputPath());
		});
		PARTS.put("ImageExportTask", args -> {
			ImageExportTask task = new ImageExportTask(App2.getInstance().getProject());
			if (args.length > 0)
				task.setInputPath(java.nio.file.Paths.get(args[0]));
			if (args.length > 1)
				task.setFolderPath(java.nio.file.Paths.get(args[1]));
			javax.swing.JPanel page = new javax.swing.JPanel(new java.awt.GridLayout(0, 1));
			page.add(new javax.swing.JLabel(task.getTitle()));
			task.getButtons().forEach(control -> page.add(new javax.swing.JLabel(control + ": " + task.getValue(control))));
			page.add(new ActionOwner(task, "Run"));
			return page;
		});
		PARTS.put("CaptureDialog", args -> new CaptureDialog(null));
		PARTS.put("SettingsPanel", args -> new SettingsPanel());
		PARTS.put("CommandRunner", args -> {
			try {
				return new javax.swing.JLabel(String.valueOf(CommandRunner.readCommandOutput()));
			} catch (java.io.IOException e) {
				throw new java.io.UncheckedIOException(e);
			}
		});
		PARTS.put("ContentView", args -> new ContentView(new javax.swing.JTextArea(String.join("\n", args))));
		PARTS.put("ToggleBarPanel", args -> new ToggleBarPanel(AppContext2.current(), null));
		PARTS.put("Notifier", args -> {
			Notifier notifier = Notifier.getInstance();
			javax.swing.JPanel bar = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
			bar.add(notifier.getButton());
			Arrays.stream(args).forEach(notifier::addEntry);
			return bar;
		});
		PARTS.put("TableActions", args -> new TableActions(new org.jdesktop.swingx.JXTable(
				Arrays.stream(args).map(arg -> new Object[] { arg, arg.length() }).toArray(Object[][]::new),
				new Object[] { "entry", "length" })));
		PARTS.put("ConflictDialog", args -> new ConflictDialog(null, args[0], args.length > 1 ? args[1] : ""));
	}

	public static void main(String[] args) throws Exception {
		if (args.length == 0 || !PARTS.containsKey(args[0])) {
			if (args.length > 0)
				System.err.println("unknown part: " + args[0]);
			System.out.println("parts:");
			PARTS.keySet().forEach(name -> System.out.println("  " + name));
			return;
		}
		String[] rest = Arrays.copyOfRange(args, 1, args.length);
		SwingUtilities.invokeAndWait(() -> show(PARTS.get(args[0]).apply(rest), args[0]));
	}

	/** The image in the file {@code args[index]}, or a grey gradient of 320 x 200 when no file is given. */
	static java.awt.image.BufferedImage image(String[] args, int index) {
		if (args.length > index)
			return ImageIoUtil.load(args[index]);
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(320, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setPaint(new java.awt.GradientPaint(0, 0, java.awt.Color.DARK_GRAY, 320, 200, java.awt.Color.LIGHT_GRAY));
		g.fillRect(0, 0, 320, 200);
		g.dispose();
		return image;
	}

	/** Shows a window as it is, and any other component in a frame of its own. */
	static void show(Component part, String title) {
		if (part instanceof Window) {
			part.setVisible(true);
			return;
		}
		JFrame frame = new JFrame(title);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.add(part);
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
