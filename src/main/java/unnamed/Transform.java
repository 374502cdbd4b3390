package unnamed;

/**
 * A set of switches that go with an item when it is added or imported: three main ones (first, second, third)
 * and two more (extra, rest). A detected pipe uses the main ones for: turn it to follow its data, end it where
 * its data ends, reroute it.
 */
public class Transform {

	private boolean includeFirst;
	private boolean includeSecond;
	private boolean includeThird;
	private boolean includeExtra;
	private boolean includeRest;

	/** All switches off. */
	public Transform() {
	}

	/** The main switches as given, the others off. */
	public Transform(boolean first, boolean second, boolean third) {
		this.includeFirst = first;
		this.includeSecond = second;
		this.includeThird = third;
	}

	/** Turns all switches off. */
	public void reset() {
		this.includeFirst = false;
		this.includeSecond = false;
		this.includeThird = false;
		this.includeExtra = false;
		this.includeRest = false;
	}

	public boolean isIncludeFirst() {
		return this.includeFirst;
	}

	public void setIncludeFirst(boolean include) {
		this.includeFirst = include;
	}

	public boolean isIncludeSecond() {
		return this.includeSecond;
	}

	public void setIncludeSecond(boolean include) {
		this.includeSecond = include;
	}

	public boolean isIncludeThird() {
		return this.includeThird;
	}

	public void setIncludeThird(boolean include) {
		this.includeThird = include;
	}

	public void setIncludeExtra(boolean include) {
		this.includeExtra = include;
	}

	public void setIncludeRest(boolean include) {
		this.includeRest = include;
	}

	@Override
	public String toString() {
		return "first=" + this.includeFirst + " second=" + this.includeSecond + " third=" + this.includeThird + " extra="
				+ this.includeExtra + " rest=" + this.includeRest;
	}
}
