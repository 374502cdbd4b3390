package unnamed;

import Services.Matrix3;

/**
 * Something of a project that can be moved as a whole: a part or an entry of the project's tree
 * ({@link Project}). Its positions can be kept as a snapshot and put back, with a transform on top.
 */
public interface Document2 {

	/** The name. */
	String getName();

	/** The label shown for it. */
	String getLabel();

	/** The attribute (property) {@code key}, or null. */
	Object getAttribute(String key);

	/** Sets the attribute (property) {@code key}; a null value removes it. */
	void setAttribute(String key, Object value, boolean notify);

	/** A snapshot of the positions, for {@link #applyState}. */
	PropertyMap saveState();

	/**
	 * Moves it by {@code transform}: from the positions of the snapshot {@code state}, or, when
	 * {@code incremental}, from where it is now.
	 *
	 * @param notify  whether the views are refreshed
	 * @param preview whether this is only a preview: it is then not marked as changed
	 */
	void applyState(Matrix3 transform, PropertyMap state, boolean incremental, boolean notify, boolean preview);

	/** The box around its points, in world coordinates. */
	GeometryData getBoundingBox();

	/** Same as {@link #saveState()}. */
	default PropertyMap getPropertyMap() {
		return saveState();
	}

	/** Same as {@link #applyState}. */
	default void apply(Matrix3 transform, PropertyMap state, boolean incremental, boolean notify, boolean preview) {
		applyState(transform, state, incremental, notify, preview);
	}

	/** Same as {@link #applyState}. */
	default void applyTransform(Matrix3 transform, PropertyMap state, boolean incremental, boolean notify,
			boolean preview) {
		applyState(transform, state, incremental, notify, preview);
	}
}
