package unnamed;

import Services.Point32;

/**
 * A point on a surface: position, colour (RGB) and an encoded normal ({@link NormalEncoder}). As a {@link Hit} it is
 * where a ray meets the surface.
 */
public class SurfacePoint extends RayHit {
	public float x, y, z;
	private int color;
	private int normal;

	public SurfacePoint() {
	}

	public SurfacePoint(double x, double y, double z) {
		set((float) x, (float) y, (float) z, 0);
	}

	/** Sets the position and colour. */
	public void set(float x, float y, float z, int color) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.color = color;
	}

	/** The position, as a new point. */
	@Override
	public Point32 getPoint() {
		return new Point32(x, y, z);
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setNormal(int normal) {
		this.normal = normal;
	}

}
