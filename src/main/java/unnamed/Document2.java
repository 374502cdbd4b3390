package unnamed;

import java.util.Collection;
import java.util.List;

import Services.Matrix3;
import Services.Matrix4;

import e.s;

/**
 * Something of a project that can be moved as a whole: a part or an entry of the project's tree
 * ({@link Project}). Its positions can be kept as a snapshot and put back, with a transform on top.
 */
public interface Document2 extends ActionProvider {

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

	/** The entries of its context menu: it offers none of its own. */
	@Override
	default Collection<MenuEntry> getActions(ContextRequest request) {
		return List.of();
	}

	/** The document's transform in its parent's frame. */
	s getMatrix();

	/** The document's transform in the world. */
	s getWorldMatrix();

	/** Same as {@link #saveState()}. */
	default PropertyMap getPropertyMap() {
		return saveState();
	}

	/** Same as {@link #applyState}; returns the transform it then has in the world. */
	default Matrix4 apply(Matrix3 transform, PropertyMap state, boolean incremental, boolean notify, boolean preview) {
		applyState(transform, state, incremental, notify, preview);
		return getCurrentMatrix();
	}

	/**
	 * Moves it by {@code transform} from the positions of {@code state}, as a part attached to another; returns the
	 * transform it then has in the world.
	 */
	default Matrix4 applyAttached(Matrix3 transform, PropertyMap state, boolean notify, boolean preview) {
		return apply(transform, state, false, notify, preview);
	}

	/** The snapshot its moves start from: its positions now. */
	default PropertyMap getDefaultProperties() {
		return saveState();
	}

	/** The transform it has in the world now. */
	default Matrix4 getCurrentMatrix() {
		return new Matrix4(getWorldMatrix());
	}

	/** The number that identifies it in a project's file; 0 when it has none. */
	default long getId() {
		return 0L;
	}

	/** Same as {@link #applyState}. */
	default void applyTransform(Matrix3 transform, PropertyMap state, boolean incremental, boolean notify,
			boolean preview) {
		applyState(transform, state, incremental, notify, preview);
	}

	/** Same as {@link #applyTransform(Matrix3, PropertyMap, boolean, boolean, boolean)}, not as a preview. */
	default void applyTransform(Matrix3 transform, PropertyMap state, boolean incremental, boolean notify) {
		applyTransform(transform, state, incremental, notify, false);
	}

	/** The key under which the project finds this part's state: its name. */
	default String getPropertyKey() {
		return getName();
	}

	/** The profile entries of the part (none by default). */
	default List<ProfileEntry2> getProfileEntries() {
		return List.of();
	}

	/** The place of the part in the world. */
	default Matrix4 getTransform() {
		return getCurrentMatrix();
	}

	/** The language of the part: its attribute "language", empty when it has none. */
	default String getLanguage() {
		Object language = getAttribute("language");
		return language == null ? "" : language.toString();
	}
}
