package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Snapshots of item shapes: values that compare equal when the shapes are the same, so that a change can be told.
 */
public final class SnapshotBuilder {

	private SnapshotBuilder() {
	}

	/** The snapshot of a box of lengths (u, w, v) with the given face flags (null for none). */
	public static Object create(float u, float w, float v, boolean[] flags) {
		List<Object> snapshot = new ArrayList<>();
		snapshot.add(u);
		snapshot.add(w);
		snapshot.add(v);
		if (flags != null) {
			for (boolean flag : flags) {
				snapshot.add(flag);
			}
		}
		return List.copyOf(snapshot);
	}
}
