package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The list below the schedule of the main window: a line per schedule item -- of one booking, or of all -- with
 * its name, start and end; the line of the item running at the clock's time is highlighted and scrolled into
 * view. It is bound to the schedule's controller and shows it anew whenever it changes.
 */
public class FooterList extends JPanel implements DisplayBinding {

	private static final long serialVersionUID = 1L;

	/** The height of a line in pixels. */
	private static final int LINE_HEIGHT = 22;

	private final Booking booking;
	private final List<ScheduleItem> items = new ArrayList<>();
	private final List<JLabel> lines = new ArrayList<>();
	private JScrollPane scrollPane;

	/** The list of the items of {@code booking} (null: of all bookings) of {@code window}'s schedule. */
	public FooterList(MainWindow4 window, Booking booking) {
		this.booking = booking;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBackground(Color.WHITE);
		window.getController().d(this);
	}

	/** Sets the scroll pane the list is shown in (it scrolls to the running item). */
	public void a(JScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}

	/** The height the list needs: a line per item. */
	public int M() {
		return Math.max(1, items.size()) * LINE_HEIGHT;
	}

	@Override
	public void display(Project4 project) {
		items.clear();
		items.addAll(booking != null ? booking.getChildren() : project.getScheduleItems());
		lines.clear();
		removeAll();
		for (ScheduleItem item : items) {
			JLabel line = new JLabel(item.getName() + "   " + DateFormatter.format(item.getStart().getTime(),
					"yyyy-MM-dd HH:mm:ss") + " - " + DateFormatter.format(item.getEnd().getTime(), "HH:mm:ss"));
			line.setOpaque(true);
			line.setBackground(Color.WHITE);
			line.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
			line.setMaximumSize(new Dimension(Integer.MAX_VALUE, LINE_HEIGHT));
			lines.add(line);
			add(line);
		}
		setPreferredSize(new Dimension(getWidth(), M()));
		revalidate();
		repaint();
	}

	/** Highlights the line of the item running at {@code time} and scrolls it into view. */
	public void showTime(Calendar time) {
		for (int i = 0; i < items.size(); i++) {
			ScheduleItem item = items.get(i);
			boolean running = !time.before(item.getStart()) && time.before(item.getEnd());
			lines.get(i).setBackground(running ? new Color(255, 230, 170) : Color.WHITE);
			if (running && scrollPane != null)
				scrollRectToVisible(lines.get(i).getBounds());
		}
	}
}
