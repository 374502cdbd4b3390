package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The contents of a tab: the bindings it shows.
 */
public class PlaybackContext {

	private final List<BindingKey> bindings = new ArrayList<>();

	/** The bindings of the tab, in order. */
	public List<BindingKey> getBindings() {
		return bindings;
	}
}
