package unnamed;

import java.util.List;

/**
 * One step of tracing a pipe past its end: the frame it searched in, how far it got before its search was cut
 * (by an obstacle or by the end of the pipe surface), and the axis points found on the way.
 */
public class StepResult {

	/** The axis points found in the step ({@link Hit}s), in order along the axis. */
	public final List<Hit> hits;

	private final Matrix frame;
	private final double startDistance;
	private final double advance;
	private final double cellSize;
	private final int stepCount;
	private final int cutIndex;

	/**
	 * @param frame         the frame of the search (axis along the pipe)
	 * @param startDistance where along the axis the step started
	 * @param advance       how far the step got
	 * @param cellSize      the length of one row of the search
	 * @param stepCount     the number of rows the search had
	 * @param cutIndex      the row where the search was cut ({@code stepCount - 1} when it ran to its end)
	 * @param hits          the axis points found
	 */
	public StepResult(Matrix frame, double startDistance, double advance, double cellSize, int stepCount, int cutIndex,
			List<Hit> hits) {
		this.frame = frame;
		this.startDistance = startDistance;
		this.advance = advance;
		this.cellSize = cellSize;
		this.stepCount = stepCount;
		this.cutIndex = cutIndex;
		this.hits = hits;
	}

	/** The frame of the search. */
	public Matrix getFrame() {
		return this.frame;
	}

	/** How far the step got along the axis. */
	public double getAdvance() {
		return this.advance;
	}

	/** The number of rows the search had. */
	public int getStepCount() {
		return this.stepCount;
	}

	/** The row where the search was cut ({@link #getStepCount()} - 1 when it ran to its end). */
	public int getCutIndex() {
		return this.cutIndex;
	}

	@Override
	public String toString() {
		return "step from " + this.startDistance + " by " + this.advance + " (row " + this.cutIndex + " of " + this.stepCount
				+ ", rows of " + this.cellSize + "), " + (this.hits != null ? this.hits.size() : 0) + " hits";
	}
}
