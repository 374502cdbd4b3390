package unnamed;

/**
 * Where a press of the pointer started in a view, in pixels: a drag is measured from there.
 */
public class Pointer {

	public final int originX;
	public final int originY;

	public Pointer(int originX, int originY) {
		this.originX = originX;
		this.originY = originY;
	}
}
