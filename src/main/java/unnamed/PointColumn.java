package unnamed;

import java.util.List;

import org.jogamp.vecmath.Tuple3f;

/**
 * An entry made of a row of points, such as a path: its menus offer its first and last points as well as the whole.
 */
public abstract class PointColumn extends Column3 {

	/** Whether the entry is locked against edits (see {@link #LOCKED}). */
	public boolean isLocked() {
		return !isEditable();
	}

	/** The points, in the entry's own coordinates or in world coordinates; a new list. */
	public abstract List<? extends Tuple3f> getPoints(boolean world);
}
