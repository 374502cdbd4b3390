package unnamed;

/**
 * A marker of a schedule entry ({@link Record2#getMarkers()}).
 */
public class HistoryEntry {
}
