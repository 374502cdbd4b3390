package unnamed;

import Services.Point32;

/**
 * Where the course of a detection is traced while it runs: when enabled, the points it reaches are written to
 * the log (points closer than the tolerance to the last one are left out), with a pause after each so that
 * one can follow them.
 */
public class TraceSink {

	private boolean enabled;
	private double speed;
	private double tolerance;
	private Point32 last;

	/**
	 * @param enabled   whether points are traced
	 * @param speed     the pause after each traced point, in seconds (0 for none)
	 * @param tolerance the distance a point must be from the last traced one to be traced
	 */
	public void configure(boolean enabled, double speed, double tolerance) {
		this.enabled = enabled;
		this.speed = speed;
		this.tolerance = tolerance;
		this.last = null;
	}

	/** Traces the point {@code p} reached by {@code step} (nothing when disabled or too near the last one). */
	public void record(String step, Point32 p) {
		if (!this.enabled || p == null || (this.last != null && this.last.distance(p) < this.tolerance)) {
			return;
		}
		this.last = new Point32(p);
		Log.logger.info("trace {}: {} {} {}", step, p.x, p.y, p.z);
		if (this.speed > 0) {
			try {
				Thread.sleep((long) (this.speed * 1000));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
