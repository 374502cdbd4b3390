package unnamed;

import java.util.EventObject;

/**
 * The loading of a result by a {@link ResultModel} (the event's source): the result, or null when it was cleared
 * or failed.
 */
public class LoadEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final PointNodeItem item;

	public LoadEvent(ResultModel source, PointNodeItem item) {
		super(source);
		this.item = item;
	}

	public PointNodeItem getItem() {
		return item;
	}
}
