package unnamed;

import java.util.Objects;

/**
 * A range of values from a minimum to a maximum, as a layer keeps its bounds.
 */
public class LoadRequest {

	private double min;
	private double max;

	/** The range from {@code min} to {@code max}. */
	public LoadRequest(double min, double max) {
		this.min = min;
		this.max = max;
	}

	/** A copy of {@code other}. */
	public LoadRequest(LoadRequest other) {
		this(other.min, other.max);
	}

	public double getMin() {
		return min;
	}

	public void setMin(double min) {
		this.min = min;
	}

	public double getMax() {
		return max;
	}

	public void setMax(double max) {
		this.max = max;
	}

	/** Takes the minimum and maximum of {@code other}. */
	public void set(LoadRequest other) {
		min = other.min;
		max = other.max;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof LoadRequest)) {
			return false;
		}
		LoadRequest r = (LoadRequest) o;
		return Double.compare(min, r.min) == 0 && Double.compare(max, r.max) == 0;
	}

	@Override
	public int hashCode() {
		return Objects.hash(min, max);
	}
}
