package unnamed;

/**
 * The attributes a scan ({@link ScanItem}) shows in a table: its type, file, level, position, north, links, colour and
 * picked pixel.
 */
public enum FieldKey implements Button {
	TYPE, PATH, FILENAME, EXTENSION, LEVEL, X, Y, Z, NORTH_ANGLE, LINKED_LOCATOR, COLOR, HANDPICKED, PIXEL_X, PIXEL_Y
}
