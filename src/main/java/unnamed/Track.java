package unnamed;

import java.util.Calendar;

/**
 * A span of time that the entries of a group must lie within ({@link EntryItem#getTrack()}).
 */
public interface Track {

	Calendar getStart();

	Calendar getEnd();
}
