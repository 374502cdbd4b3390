package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.Shape3D;

/**
 * Small helpers for scene building: info lines shown next to an item, and shape geometry.
 */
public final class SceneUtils {
	private SceneUtils() {
	}

	/** {@code lines} with {@code line} added (a new list when {@code lines} is null). */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static List append(List lines, Object line) {
		List out = lines != null ? lines : new ArrayList<>();
		out.add(line);
		return out;
	}

	/** One info line of plain text. */
	public static String textLine(String text) {
		return text != null ? text : "";
	}

	/** Puts {@code geometry} (a Java3D {@link Geometry}) into the shape; anything else leaves it without one. */
	public static void setGeometry(Shape3D shape, Object geometry) {
		shape.setGeometry(geometry instanceof Geometry ? (Geometry) geometry : null);
	}
}
