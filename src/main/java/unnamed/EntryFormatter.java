/*
 * Attaches a document to the current project as a new schedule item. attachEntry returns early
 * when the window or its controller is missing, or when the document already has the attribute
 * named by labels[1]. Otherwise it stores the current item count under labels[0], wraps the
 * document in a ScheduleItem tied to the current booking, adds the item, and selects it.
 */
package unnamed;

import java.util.List;

/**
 * Adds a schedule item for a document to the current project.
 */
public class EntryFormatter {

	private static final String[] labels;

	static {
		// the labels are stored encoded in one packed string of length-prefixed chunks
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0019';
		int position = -1;
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int length = chars.length;
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 12;
					break;
				case 1:
					mask = 10;
					break;
				case 2:
					mask = 125;
					break;
				case 3:
					mask = 114;
					break;
				case 4:
					mask = 67;
					break;
				case 5:
					mask = 49;
					break;
				default:
					mask = 61;
					break;
				}
				// Each character is XORed with 44 combined with a mask that repeats every seven
				// positions.
				chars[index] = (char) (chars[index] ^ (44 ^ mask));
				index++;
			} while (index < length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			break;
		}
		labels = decoded;
	}

	public static void attachEntry(MainWindow4 window, Document2 doc) {
		if (window == null) return;
		Project4 ctrl = window.getController();
		if (ctrl == null) return;
		window.getConfig();
		List<ScheduleItem> items = ctrl.getScheduleItems();
		Booking newBooking = ctrl.getCurrentBooking();

		// documents that already carry this attribute are left alone
		if ((String) doc.getAttribute(labels[1]) != null) return;

		String body = "";

		// Records the count before adding, so with 3 items the attribute becomes "3".
		body += (body.equals("") ? "" : "") + items.size() + "";
		doc.setAttribute(labels[0], body, false);
		ScheduleItem entry = new ScheduleItem(new Booking(ctrl.getBookingKey()));
		entry.setContent(doc);
		entry.setLabel(doc.getLabel());
		entry.setBooking(newBooking);

		
		if (doc == null) return;
		
		// An item already in the list is not added to the list or the booking again.
		if (!items.contains(entry)) {
			items.add(entry);
			newBooking.addItem(entry);
		}

		
		// The item is selected even when it was not newly added.
		ctrl.selectScheduleItem(entry);
	}
}
