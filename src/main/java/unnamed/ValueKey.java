package unnamed;

/**
 * Names a value of an item as a summary shows it: the attribute, which of its values (the view mode), the detail
 * level, and how the value is shown (its nominal value or the measured one, and whether it is a length or an angle).
 */
public final class ValueKey {

	private final String attribute;
	private final int index;
	private final int level;
	private final boolean nominal;
	private final boolean length;

	private ValueKey(String attribute, int index, int level, boolean nominal, boolean length) {
		this.attribute = attribute;
		this.index = index;
		this.level = level;
		this.nominal = nominal;
		this.length = length;
	}

	/**
	 * The key of a value shown: of {@code attribute}, its value {@code index} (counted from 1; below 1 the first),
	 * at detail {@code level}; the nominal value when {@code nominal}, else the measured one; a length when
	 * {@code length}, else an angle. The three flags between do not change the value shown.
	 */
	public static ValueKey forDisplay(String attribute, int index, int level, boolean nominal, boolean signed,
			boolean relative, boolean percent, boolean length) {
		return new ValueKey(attribute, index, level, nominal, length);
	}

	/** The key of the check of {@code attribute}'s value {@code index} at detail {@code level} (a length). */
	public static ValueKey forLevel(String attribute, int index, int level) {
		return new ValueKey(attribute, index, level, false, true);
	}

	/** The attribute the item keeps the value under: the nominal one under its name followed by ".nominal". */
	public String getAttribute() {
		return nominal ? attribute + ".nominal" : attribute;
	}

	/** Which of the attribute's values, counted from 0. */
	public int getIndex() {
		return Math.max(index - 1, 0);
	}

	public int getLevel() {
		return level;
	}

	/** Whether the value is a length (else an angle, in radians). */
	public boolean isLength() {
		return length;
	}
}
