package unnamed;

/**
 * The columns of an entry's locator: its id and its status.
 */
public enum LocatorColumn implements Button {
	LOC_ID, LOC_STATUS
}
