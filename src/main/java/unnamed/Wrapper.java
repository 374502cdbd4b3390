package unnamed;

/**
 * An object that stands for another one, its content: a panel given a wrapper shows the content when that is
 * a part ({@link BasePanel#setComponent}).
 */
public interface Wrapper extends Bindings {

	/** The object this one stands for. */
	Object getContent();
}
