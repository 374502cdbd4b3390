package unnamed;

/**
 * A running number ({@link Counter}) with a set of flags: renaming numbers the files it goes through with it, and
 * loaders and generators use it as a counter. The flags are the bits of {@link BitFlag} enums.
 */
public class RenameOptions extends Counter {

	private int flags;

	/** A number starting at 0. */
	public RenameOptions() {
		this(0);
	}

	/** A number starting at {@code start}. */
	public RenameOptions(int start) {
		super(start);
	}

	/** Starts counting again at {@code start}. */
	public void start(int start) {
		value = start;
	}

	/** Same as {@link #increment()}: one more item passed. */
	public void advance() {
		increment();
	}

	/** The flags set, one bit each. */
	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}
}
