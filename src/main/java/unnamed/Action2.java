package unnamed;

/**
 * An element of a scene that an {@link ItemRegistry} knows by its id and records in its history when it is taken
 * out; its node properties are copied with it (a {@link Book}, an {@link ActiveItem}).
 */
public interface Action2 extends Attributes2 {

	/** The id of the element. */
	long getId();

	/** The node properties of the element. */
	NodeProperties getProperties();
}
