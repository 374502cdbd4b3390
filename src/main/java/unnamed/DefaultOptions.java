package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Children kept in an {@link ArrayList}, in the order they are added.
 */
public class DefaultOptions implements Options {

	@Override
	public <N> List<N> createChildren() {
		return new ArrayList<>();
	}
}
