package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The contents of a tab: the bindings it shows.
 */
public class PlaybackContext {

	private final List<BindingKey> bindings = new ArrayList<>();
	private final Object delegate;

	/** The contents of a tab of {@code delegate}, the window that shows it. */
	public PlaybackContext(Object delegate) {
		this.delegate = delegate;
	}

	/** The bindings of the tab, in order. */
	public List<BindingKey> getBindings() {
		return bindings;
	}

	/** The window that shows the tab. */
	public Object getDelegate() {
		return delegate;
	}

	/** Switches whether each of {@code list} is followed live, and redraws the tab. */
	public void applyTo(List<BindingKey> list) {
		for (BindingKey binding : list)
			binding.setState(BindingKey.LIVE, !binding.getState(BindingKey.LIVE));
		AppContext2.getInstance().refresh(delegate);
	}

	/** Switches whether {@code binding} is followed live. */
	public void applyTo(BindingKey binding) {
		applyTo(List.of(binding));
	}

	/** Redraws the tab when it holds {@code binding}. */
	public void refresh(BindingKey binding) {
		if (bindings.contains(binding))
			AppContext2.getInstance().refresh(delegate);
	}
}
