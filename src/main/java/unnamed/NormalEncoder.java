package unnamed;

/**
 * Packs a unit normal into one int: each component quantised to {@code bits} bits.
 */
public final class NormalEncoder {
	private NormalEncoder() {
	}

	/** Encodes the normal (nx, ny, nz), components in [-1, 1], with {@code bits} bits each (at most 10). */
	public static int encode(double nx, double ny, double nz, int bits) {
		int b = Math.max(1, Math.min(10, bits));
		int max = (1 << b) - 1;
		int qx = quantise(nx, max), qy = quantise(ny, max), qz = quantise(nz, max);
		return (qx << (2 * b)) | (qy << b) | qz;
	}

	private static int quantise(double v, int max) {
		double c = Math.max(-1, Math.min(1, v));
		return (int) Math.round((c + 1) / 2 * max);
	}
}
