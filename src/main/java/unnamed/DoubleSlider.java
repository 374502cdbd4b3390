package unnamed;

import java.util.function.Function;

import javax.swing.JSlider;

/**
 * A slider over decimal values from a minimum to a maximum in fixed steps: its integer positions 0 to n stand for
 * minimum, minimum + step, … maximum.
 */
public class DoubleSlider extends JSlider {

	private static final long serialVersionUID = 1L;

	private final double minimum;
	private final double step;

	public DoubleSlider(double minimum, double maximum, double step) {
		super(0, (int) Math.round((maximum - minimum) / step));
		this.minimum = minimum;
		this.step = step;
	}

	/** Maps a position of the slider to the value it stands for. */
	public Function<Integer, Double> valueMapper() {
		return position -> minimum + position * step;
	}

	public double getDoubleValue() {
		return valueMapper().apply(getValue());
	}

	/** Moves the slider to the position nearest to {@code value}. */
	public void setDoubleValue(double value) {
		setValue((int) Math.round((value - minimum) / step));
	}
}
