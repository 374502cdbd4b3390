package unnamed;

import geometry.Locatable;

/**
 * A point of an image picked by hand.
 */
public class ManualPick implements Locatable {

	private final double x;
	private final double y;

	public ManualPick(double x, double y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public double getX() {
		return x;
	}

	@Override
	public double getY() {
		return y;
	}
}
