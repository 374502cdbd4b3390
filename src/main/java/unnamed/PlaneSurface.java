package unnamed;

import Services.Point33;

import java.util.List;

/**
 * The parallelogram spanned by three corners: the fourth corner is {@code c + (a - b)}.
 */
public class PlaneSurface extends SurfaceTopology {

	public PlaneSurface(Point33 a, Point33 b, Point33 c) {
		super(List.of(new Point33(a), new Point33(b), new Point33(c),
				new Point33(c.x + a.x - b.x, c.y + a.y - b.y, c.z + a.z - b.z)), false);
	}
}
