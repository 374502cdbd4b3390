package unnamed;

/**
 * An element of a scene that carries named attributes, which are copied with it.
 */
public interface Attributes2 {

	/** The attributes of the element. */
	PropertyMap getAttributes();
}
