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
