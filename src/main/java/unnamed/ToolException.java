package unnamed;

/**
 * An error that stops a command-line tool, with the text that tells the user why; and the flag that the tool's
 * steps pass on from one to the next.
 */
public class ToolException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	private static volatile boolean flag;

	public ToolException(String message) {
		super(message);
	}

	/** The flag the tool's steps pass on; false at the start. */
	public static boolean getFlag() {
		return flag;
	}

	public static void setFlag(boolean value) {
		flag = value;
	}
}
