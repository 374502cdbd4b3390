package unnamed;

/**
 * The levels of detail the views draw at, each with the number of points it draws at most, the step between the
 * points it takes and its scale, as the settings file gives them (see {@link DefaultSettings}).
 */
public enum QualityLevels {
	POWERFUL(10000000, 1, 1.0), MEDIUM(2000000, 2, 0.5), SMALL(500000, 4, 0.25);

	private int limit;
	private int step;
	private double scale;

	QualityLevels(int limit, int step, double scale) {
		this.limit = limit;
		this.step = step;
		this.scale = scale;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public double getScale() {
		return scale;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}
}
