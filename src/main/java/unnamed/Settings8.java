package unnamed;

/**
 * The settings of a debug table: with {@code debug} on, every changed cell and then the whole table are printed.
 */
public class Settings8 {

	/** Whether changes of the table are printed. */
	public boolean debug;
}
