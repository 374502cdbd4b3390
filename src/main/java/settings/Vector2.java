package settings;

/**
 * The settings of one option group: a mode (0 to {@link #MAX_MODE}: four fixed modes, then the levels
 * 4 to 6) and four on/off options.
 */
public class Vector2 {

	/** The highest mode. */
	public static final int MAX_MODE = 6;

	private int mode;
	private boolean optionOne;
	private boolean optionTwo;
	private boolean optionThree;
	private boolean optionFour;

	public int getMode() {
		return mode;
	}

	/**
	 * Sets the mode; {@code clampLow} raises a mode below 0 to 0 and {@code clampHigh} lowers one above
	 * {@link #MAX_MODE} to it.
	 */
	public void setMode(int mode, boolean clampLow, boolean clampHigh) {
		if (clampLow && mode < 0)
			mode = 0;
		if (clampHigh && mode > MAX_MODE)
			mode = MAX_MODE;
		this.mode = mode;
	}

	public boolean isOptionOne() {
		return optionOne;
	}

	public void setOptionOne(boolean optionOne) {
		this.optionOne = optionOne;
	}

	public boolean isOptionTwo() {
		return optionTwo;
	}

	public void setOptionTwo(boolean optionTwo) {
		this.optionTwo = optionTwo;
	}

	public boolean isOptionThree() {
		return optionThree;
	}

	public void setOptionThree(boolean optionThree) {
		this.optionThree = optionThree;
	}

	public boolean isOptionFour() {
		return optionFour;
	}

	public void setOptionFour(boolean optionFour) {
		this.optionFour = optionFour;
	}
}
