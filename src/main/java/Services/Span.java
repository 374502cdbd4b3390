package Services;

import org.jogamp.vecmath.Tuple3i;

/**
 * A span of levels from {@code x} to {@code y} (both included) that holds {@code z} values.
 */
public class Span extends Tuple3i {

	private static final long serialVersionUID = 1L;

	/** The span from {@code x} to {@code y} holding {@code z} values. */
	public Span(int x, int y, int z) {
		super(x, y, z);
	}
}
