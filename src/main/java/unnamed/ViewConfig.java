package unnamed;

/**
 * The configuration of a 3-D view: the kind of view, and the point it looks at (its target, null for none).
 */
public class ViewConfig {

	private final ViewType viewType;
	private final Hit target;

	/** A view of {@code viewType} that looks at {@code target} (null: at no point in particular). */
	public ViewConfig(ViewType viewType, Hit target) {
		this.viewType = viewType;
		this.target = target;
	}

	/** A copy of {@code config}. */
	public ViewConfig(ViewConfig config) {
		this(config.viewType, config.target);
	}

	/** The kind of view. */
	public ViewType getViewType() {
		return viewType;
	}

	/** The point the view looks at, or null. */
	public Hit getTarget() {
		return target;
	}

	@Override
	public String toString() {
		return viewType + (target == null ? "" : " " + target.getPoint());
	}
}
