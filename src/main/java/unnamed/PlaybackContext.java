package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * The contents of a tab: the source of its tree table and the project's items that its filter takes. It follows the
 * changes of the items and shows its tree anew.
 */
public class PlaybackContext extends TreeSource implements ViewPart {

	private final Object delegate;
	private final Predicate<DisplayItem> filter;

	/** The contents of a tab of {@code window}, holding the items that {@code filter} takes. */
	public PlaybackContext(App host, MainWindow6 window, Predicate<DisplayItem> filter) {
		super(null);
		this.delegate = window;
		this.filter = filter;
		setActive(true);
	}

	/** Hands each item of the open project that the tab's filter takes to {@code consumer}. */
	public void forEach(Consumer<DisplayItem> consumer) {
		for (DisplayItem item : DisplayItem.itemsOf(App.getConverter())) {
			if (filter.test(item))
				consumer.accept(item);
		}
	}

	/** The tree holds the parts and the entries that the tab's filter takes. */
	@Override
	protected boolean shows(Column3 entry) {
		return !(entry instanceof DisplayItem item) || filter.test(item);
	}

	/** Shows the tree anew when an item the tab holds has changed. */
	@Override
	public void onItemEvent(ItemEvent4 event) {
		if (event.getItem() instanceof DisplayItem item && filter.test(item) && notifier != null)
			notifier.treeChanged(this);
	}

	/** The bindings of the tab: none, as a tab holds the project's items and no binding is registered with it. */
	public List<BindingKey> getBindings() {
		return Collections.emptyList();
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

	/** Redraws the tab, whose menu shows {@code binding}, after the binding has changed. */
	public void refresh(BindingKey binding) {
		AppContext2.getInstance().refresh(delegate);
	}
}
