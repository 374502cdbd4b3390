package unnamed;

import java.awt.Color;

import Services.Vector3;

/**
 * An object with a single value, which every key reads and writes: lets one value be edited as a property. The
 * holder of a 3-D view holds the view's camera ({@link ViewCamera}): items draw and pick through it.
 *
 * @param <T> the type of the value
 */
public class Holder<T> implements Bindings {

	private volatile T value;

	/** A holder of {@code value} (may be null). */
	public Holder(T value) {
		this.value = value;
	}

	@Override
	public Object getValue(Button key) {
		return value;
	}

	/** Sets the value; a holder has no observers to notify. */
	@Override
	@SuppressWarnings("unchecked")
	public boolean setValue(Button key, Object value, boolean notify) {
		this.value = (T) value;
		return true;
	}

	/** The view this holder stands for: the camera it holds, or null when it holds none. */
	public ViewCamera getView() {
		return value instanceof ViewCamera ? (ViewCamera) value : null;
	}

	/** The camera that looks at {@code document} (one camera serves all documents of a view): see {@link #getView()}. */
	public ViewCamera getCamera(Document3 document) {
		return getView();
	}

	/**
	 * The unit direction (world coordinates) from the camera through pixel (x, y), put into {@code out} when it is
	 * given; null when the holder holds no camera.
	 */
	public Vector3 unproject(int x, int y, Vector3 out) {
		ViewCamera camera = getView();
		if (camera == null) {
			return null;
		}
		Vector3 direction = camera.unproject(x, y);
		if (out == null) {
			return direction;
		}
		out.set(direction);
		return out;
	}

	/**
	 * The colour a part of an item is drawn in: {@code override} when given; else the colour the application's
	 * display properties keep under {@code key} (when there is one), or {@code base}, or orange; a handle of a
	 * selected item ({@link Kind2#SELECTED_VERTEX}) in that colour made half lighter.
	 */
	public static Color resolveColor(Kind2 kind, String key, Color base, Color override, Holder<?> canvas) {
		if (override != null) {
			return override;
		}
		Color color = base;
		Object configured = key != null && !key.isEmpty() ? App.getInstance().getProperties().get(key) : null;
		if (configured instanceof Color) {
			color = (Color) configured;
		}
		if (color == null) {
			color = Color.ORANGE;
		}
		if (kind == Kind2.SELECTED_VERTEX) {
			color = new Color((color.getRed() + 255) / 2, (color.getGreen() + 255) / 2, (color.getBlue() + 255) / 2);
		}
		return color;
	}
}
