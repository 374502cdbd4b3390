package unnamed;

import org.jogamp.vecmath.Point3d;

/**
 * A 3-D view that is walked through or flown through: while walking, the eye keeps its height as it moves.
 */
public class Queue2 extends CursorTracker {

	private static final long serialVersionUID = 1L;
	/** The height of a person's eyes, in metres. */
	private static final double EYE_HEIGHT = 1.7;

	/** Whether a walk view starts flying (a user setting). */
	private static boolean enabledDefault = true;

	private boolean flying = enabledDefault;

	/** Whether a walk view made from now on starts flying. */
	public static boolean isEnabledDefault() {
		return enabledDefault;
	}

	/** Lets the walk views made from now on start flying, or walking. */
	public static void setEnabledDefault(boolean flying) {
		enabledDefault = flying;
	}

	public boolean isFlying() {
		return flying;
	}

	/** Switches between flying and walking. */
	public void toggleFlying() {
		flying = !flying;
	}

	/** Puts the eye at a person's height over the lowest point shown (over 0 when none is). */
	public void applyHumanHeight() {
		double[] ground = { Double.POSITIVE_INFINITY };
		getScene().forEachShownPoint(p -> ground[0] = Math.min(ground[0], p.z));
		getScene().setEyeHeight((Double.isInfinite(ground[0]) ? 0 : ground[0]) + EYE_HEIGHT);
		repaint();
	}

	@Override
	public void move(double right, double up, double forward) {
		if (flying) {
			super.move(right, up, forward);
			return;
		}
		Point3d eye = getScene().getEye();
		super.move(right, 0, forward);
		getScene().setEyeHeight(eye.z);
	}
}
