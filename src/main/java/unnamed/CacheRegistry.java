package unnamed;

import java.util.List;

/**
 * The sequences (bookings) of a schedule as its editors see them: they are listed, new ones get a free key and are
 * added, and a changed one is saved, which draws the schedule's views anew.
 */
public class CacheRegistry {

	private final Project4 project;

	public CacheRegistry(Project4 project) {
		this.project = project;
	}

	/** The sequences of the schedule (its own list). */
	public List<Booking> getAll() {
		return project.getBookings();
	}

	/** A key that no sequence of the schedule has. */
	public String createId() {
		return project.getBookingKey();
	}

	/** Adds {@code booking} to the schedule. */
	public void add(Booking booking) {
		project.addBooking(booking);
	}

	/** {@code booking} was changed: the schedule's views show it anew. */
	public void save(Booking booking) {
		booking.updateSpan();
		project.updateItem(booking);
	}
}
