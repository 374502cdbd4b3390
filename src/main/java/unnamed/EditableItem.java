package unnamed;

import java.util.List;

/**
 * A collection of the library that the user may add elements to.
 */
public interface EditableItem {

	/** The name of the collection. */
	String getName();

	/** The elements of the collection (its own list). */
	List<PropertyMap> getChildNodes();
}
