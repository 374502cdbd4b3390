package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * The actions of the context menus of the schedule of the main window ({@link ContextMenus}) on a booking or one
 * of its items. Each changes the controller of the window and lets its views show the change.
 */
public final class ItemActions {

	private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private ItemActions() {
	}

	/** Opens the window of the reservations of {@code item}. */
	public static void edit(MainWindow4 parent, ScheduleItem item) {
		BookingFrame frame = new BookingFrame(item.getName(), parent, item);
		frame.rebuild();
		frame.setVisible(true);
	}

	/** Asks for the length of {@code entry} in minutes and sets it; a text that is no number changes nothing. */
	public static void edit(MainWindow4 parent, EntryItem entry) {
		Object minutes = JOptionPane.showInputDialog(parent, Messages.get("entry.minutes"), parent.getTitle(),
				JOptionPane.QUESTION_MESSAGE, null, null, entry.getDuration() / 60000);
		if (minutes == null)
			return;
		try {
			entry.setSpan(entry.getStart().getTimeInMillis(), Long.parseLong(minutes.toString().trim()) * 60000);
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(parent, Messages.get("entry.notANumber", minutes), parent.getTitle(),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (entry instanceof ScheduleNode node)
			parent.getController().updateItem(node);
	}

	/** Asks for a new name of {@code booking}. */
	public static void edit(MainWindow4 parent, Booking booking) {
		Object name = JOptionPane.showInputDialog(parent, Messages.get("booking.name"), parent.getTitle(),
				JOptionPane.QUESTION_MESSAGE, null, null, booking.getName());
		if (name != null && !name.toString().isBlank()) {
			booking.setName(name.toString().trim());
			parent.getController().updateItem(booking);
		}
	}

	/** Makes {@code booking} the one new items go into. */
	public static void edit(Project4 controller, Booking booking) {
		controller.d(booking.getName());
	}

	/** Makes {@code booking} active or not. */
	public static void edit(MainWindow4 parent, Booking booking, boolean active) {
		booking.setActive(active);
		parent.getController().updateItem(booking);
	}

	/** Adds a copy of {@code item} (same label and span) to its booking. */
	public static void copy(MainWindow4 parent, ScheduleItem item) {
		Booking booking = item.getBooking();
		if (booking == null)
			return;
		ScheduleItem copy = copyOf(item, booking);
		copy.setNumber(String.valueOf(booking.getChildren().size() + 1));
		booking.addItem(copy);
		parent.getController().updateItem(copy);
	}

	/** Adds a copy of {@code booking} with copies of its items, under a new name. */
	public static void copy(MainWindow4 parent, Booking booking) {
		Project4 controller = parent.getController();
		Booking copy = controller.addBooking(controller.getBookingKey());
		copy.getStart().setTimeInMillis(booking.getStart().getTimeInMillis());
		copy.setActive(booking.isActive());
		for (ScheduleItem item : booking.getChildren())
			copy.addItem(copyOf(item, copy));
		controller.updateItem(copy);
	}

	private static ScheduleItem copyOf(ScheduleItem item, Booking booking) {
		ScheduleItem copy = new ScheduleItem(booking);
		copy.setLabel(item.getName());
		copy.setContent(item.getContent());
		copy.setNumber(item.getNumber());
		copy.setSpan(item.getStart().getTimeInMillis(), item.getDuration());
		return copy;
	}

	/** Removes {@code item} from its booking. */
	public static void remove(MainWindow4 parent, ScheduleItem item) {
		Booking booking = item.getBooking();
		if (booking != null && booking.removeItem(item))
			parent.getController().updateItem(booking);
	}

	/** Removes {@code booking} with its items from the schedule. */
	public static void remove(MainWindow4 parent, Booking booking) {
		parent.getController().removeBooking(booking);
	}

	/** Writes {@code item} as a line of text (name, start, end) to a file the user chooses. */
	public static void export(MainWindow4 parent, ScheduleItem item) {
		write(parent, List.of(item));
	}

	/** Writes the items of {@code booking}, a line each (name, start, end), to a file the user chooses. */
	public static void export(MainWindow4 parent, Booking booking) {
		write(parent, booking.getChildren());
	}

	private static void write(MainWindow4 parent, List<ScheduleItem> items) {
		JFileChooser chooser = new JFileChooser();
		if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
			return;
		File file = chooser.getSelectedFile();
		try {
			Files.write(file.toPath(), lines(items), StandardCharsets.UTF_8);
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			JOptionPane.showMessageDialog(parent, Log.toMessage(e), parent.getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}

	private static List<String> lines(List<ScheduleItem> items) {
		List<String> lines = new ArrayList<>();
		for (ScheduleItem item : items)
			lines.add(item.getName() + "\t" + DateFormatter.format(item.getStart().getTime(), TIME_PATTERN) + "\t"
					+ DateFormatter.format(item.getEnd().getTime(), TIME_PATTERN));
		return lines;
	}

	/** Puts {@code item} as a line of text (name, start, end) on the system clipboard. */
	public static void share(MainWindow4 parent, ScheduleItem item) {
		copyText(lines(List.of(item)));
	}

	/** Puts the items of {@code booking}, a line each, on the system clipboard. */
	public static void share(MainWindow4 parent, Booking booking) {
		copyText(lines(booking.getChildren()));
	}

	private static void copyText(List<String> lines) {
		StringSelection text = new StringSelection(String.join("\n", lines));
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(text, null);
	}

	/** Moves {@code item} to the time of the controller's clock, keeping its length. */
	public static void sync(MainWindow4 parent, ScheduleItem item) {
		Project4 controller = parent.getController();
		item.setSpan(controller.J().getTimeInMillis(), item.getDuration());
		controller.updateItem(item);
	}

	/** Moves {@code item} to a booking the user chooses among the others. */
	public static void move(MainWindow4 parent, ScheduleItem item) {
		Project4 controller = parent.getController();
		List<Booking> others = new ArrayList<>(controller.getBookings());
		others.remove(item.getBooking());
		if (others.isEmpty())
			return;
		Object target = JOptionPane.showInputDialog(parent, Messages.get("item.booking"), parent.getTitle(),
				JOptionPane.QUESTION_MESSAGE, null, others.toArray(), others.get(0));
		if (target == null)
			return;
		if (item.getBooking() != null)
			item.getBooking().removeItem(item);
		((Booking) target).addItem(item);
		controller.updateItem(item);
	}

	/** Moves {@code booking} with its items to the time of the controller's clock. */
	public static void move(MainWindow4 parent, Booking booking) {
		Project4 controller = parent.getController();
		booking.update(controller.J(), true);
		controller.updateItem(booking);
	}
}
