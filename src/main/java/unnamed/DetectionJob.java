package unnamed;

import java.nio.file.Path;
import java.util.List;

import Services.Point32;

/**
 * One pipe detection to run (see {@link PathTracer#exportItem}): the seed point picked on a pipe, the point
 * sources to sample, where the result goes and the job's options ({@link SolverOptions}). Its status is posted
 * while it runs; it stops when the thread that runs it is interrupted.
 */
public class DetectionJob implements TaskContext {

	/** The point sources sampled. */
	public List<Settings2> inputs;
	/** The point picked on the pipe, in {@link #document}. */
	public Point32 seedPoint;
	/** The document of the seed point and of the result. */
	public Document3 document;
	/** Whether the points within artifacts are left out of the sampling. */
	public boolean seedDirection;
	/** The class of the points sampled (0 for all). */
	public int seedPointMode;
	/** The folder debug output is written to, or null for none. */
	public Path outputDir;
	/** The job's options: a {@link SolverOptions}. */
	public Object options;
	/** The layer the result is added to, or null for the one selected in the active view. */
	public LayerBuilder layer;
	/** The name pattern of the result ({@code {0}}: its diameter in inches), or null. */
	public String label;

	/** Whether the job was asked to stop: the thread that runs it was interrupted. */
	public boolean isCancelled() {
		return Thread.currentThread().isInterrupted();
	}
}
