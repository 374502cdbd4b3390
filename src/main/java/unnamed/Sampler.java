package unnamed;

/**
 * The tuning of the sampling of a point cloud for drawing: by how much the box of each part is grown before it is
 * tested against the view.
 */
public final class Sampler {

	private static volatile double inflate;

	private Sampler() {
	}

	public static double getInflate() {
		return inflate;
	}

	public static void setInflate(double inflate) {
		Sampler.inflate = inflate;
	}
}
