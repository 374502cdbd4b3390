package unnamed;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingWorker;

import geometry.GeoPoint;

/**
 * Fits a pipe to sampled points in the background, with one slice depth (see {@link PathResult}); several run
 * side by side with other depths. The result goes into a shared map under the worker's index, and the worker's
 * flag is set when it is done, with or without a result.
 */
public class FitWorker extends SwingWorker<PathResult, Void> {

	private final TraceContext context;
	private final Path outputPath;
	private final double bandDepth;
	private final Matrix frame;
	private final double windowSize;
	private final List<Sample> samples;
	private final String name;
	private final double width;
	private final double lowerTolerance;
	private final double upperTolerance;
	private final GeoPoint target;
	private final boolean fixedDirection;
	private final Map<Integer, AtomicBoolean> finished;
	private final int index;
	private final Map<Integer, PathResult> results;

	/**
	 * @param context        the run the fit belongs to (it is skipped when the run was stopped), or null
	 * @param outputPath     the folder of the debug output, or null
	 * @param bandDepth      the slice depth
	 * @param frame          the candidate axis
	 * @param windowSize     the side of the window across the axis
	 * @param samples        the points
	 * @param name           the name of the fit
	 * @param width          the radius expected (not positive: not known)
	 * @param lowerTolerance the least radius of a slice circle
	 * @param upperTolerance the greatest radius of a slice circle
	 * @param target         a point the pipe's surface must pass near, or null
	 * @param fixedDirection whether the axis keeps the candidate's direction
	 * @param finished       the flags of the workers, this one's under {@code index}
	 * @param index          the worker's index
	 * @param results        where the result goes, under {@code index}
	 */
	public FitWorker(TraceContext context, Path outputPath, double bandDepth, Matrix frame, double windowSize, List<Sample> samples,
			String name, double width, double lowerTolerance, double upperTolerance, GeoPoint target, boolean fixedDirection,
			Map<Integer, AtomicBoolean> finished, int index, Map<Integer, PathResult> results) {
		this.context = context;
		this.outputPath = outputPath;
		this.bandDepth = bandDepth;
		this.frame = frame;
		this.windowSize = windowSize;
		this.samples = samples;
		this.name = name;
		this.width = width;
		this.lowerTolerance = lowerTolerance;
		this.upperTolerance = upperTolerance;
		this.target = target;
		this.fixedDirection = fixedDirection;
		this.finished = finished;
		this.index = index;
		this.results = results;
	}

	@Override
	protected PathResult doInBackground() {
		try {
			if (TraceContext.shouldStop(this.context)) {
				return null;
			}
			Path debugDir = this.outputPath != null ? this.outputPath.resolve(this.name + "-" + this.index) : null;
			PathResult result = PathTracer.newPathNode(this.frame, this.windowSize, this.windowSize, this.samples, this.name, this.width,
					this.lowerTolerance, this.upperTolerance, this.target, this.fixedDirection, debugDir, this.bandDepth,
					ArcMath.stepSize(this.width));
			if (result != null) {
				result.solve();
				synchronized (this.results) {
					this.results.put(this.index, result);
				}
			}
			return result;
		} catch (RuntimeException e) {
			Log.logger.error("fit {} failed: {}", this.name, Log.stackTrace(e));
			return null;
		} finally {
			this.finished.get(this.index).set(true);
		}
	}
}
