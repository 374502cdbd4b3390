package unnamed;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * The dialogs of the context menus of the main window ({@link ContextMenus}) that show a playback layer (the
 * timing of a schedule item): its summary, its key points and its options.
 */
public final class ItemDialogs {

	private ItemDialogs() {
	}

	/** Shows the summary of {@code layer} over the main window of {@code controller}. */
	public static void showInfo(Project4 controller, Layer3 layer) {
		showInfo(MainWindow4.getInstance(), layer);
	}

	/** Shows the summary of {@code layer}: its name, its number of key points and their total time in milliseconds. */
	public static void showInfo(MainWindow4 parent, Layer3 layer) {
		long total = layer.getPoints().stream().mapToLong(Point2::getDuration).sum();
		JOptionPane.showMessageDialog(parent, Messages.get("layer.info", layer.getName(), layer.getPoints().size(), total),
				layer.getName(), JOptionPane.INFORMATION_MESSAGE);
	}

	/** Lists the key points of {@code layer} over the main window of {@code controller}. */
	public static void showDetails(Project4 controller, Layer3 layer) {
		showDetails(MainWindow4.getInstance(), layer);
	}

	/** Lists the key points of {@code layer}: number, label and time of each. */
	public static void showDetails(MainWindow4 parent, Layer3 layer) {
		String[] rows = layer.getPoints().stream()
				.map(point -> point.getIndex() + "  " + point.getLabel() + "  " + point.getDuration() + " ms")
				.toArray(String[]::new);
		JOptionPane.showMessageDialog(parent, new JScrollPane(new JList<>(rows)), layer.getName(),
				JOptionPane.PLAIN_MESSAGE);
	}

	/** Lets the user rename {@code layer}. */
	public static void showOptions(MainWindow4 parent, Layer3 layer) {
		Object name = JOptionPane.showInputDialog(parent, Messages.get("layer.name"), layer.getName(),
				JOptionPane.QUESTION_MESSAGE, null, null, layer.getName());
		if (name != null && !name.toString().isBlank())
			layer.setName(name.toString().trim());
	}
}
