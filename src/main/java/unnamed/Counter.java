package unnamed;

/**
 * A count that a walk over a tree or a file keeps while it goes: its depth, or the number of entries read.
 */
public class Counter {

	/** The count. */
	public int value;

	public Counter(int value) {
		this.value = value;
	}

	public int get() {
		return value;
	}

	public void increment() {
		value++;
	}
}
