package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list of objects that can be replaced as a whole.
 */
public class ObjectList extends ArrayList<Object> {

	private static final long serialVersionUID = 1L;

	/** Replaces the content by {@code objects}, in their order. */
	public void replaceAll(Collection<?> objects) {
		clear();
		addAll(objects);
	}
}
