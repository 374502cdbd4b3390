package unnamed;

/**
 * The kind of network that a link's network location belongs to, by the provider code stored with it.
 */
public enum FlagMode {
	/** No provider code is stored, or it is not one of the known kinds. */
	IGNORE(0),
	LANMAN(0x20000),
	NETWARE(0x30000),
	WEBDAV(0x2E0000);

	private final int value;

	FlagMode(int value) {
		this.value = value;
	}

	/** The kind with the provider code {@code value}, else {@link #IGNORE}. */
	public static FlagMode fromValue(int value) {
		for (FlagMode mode : values())
			if (mode.value == value)
				return mode;
		return IGNORE;
	}
}
