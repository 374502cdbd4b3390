package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import Services.Point32;
import Services.Vector3;

/**
 * The state of one pipe detection run (see {@link PathTracer}): the seed point it starts from, the point sources
 * it samples, the hints and choices of its job, where it writes its debug output, and its log. Points are kept
 * in the document they were given in and handed out in the document asked for.
 */
public class Solver extends TraceContext {

	/** The job the run is made for, or null; it is also where the run's status goes. */
	public final TaskContext taskStatus;
	/** Where the trace of the run goes. */
	public final TraceSink traceSettings = new TraceSink();
	/** The folder debug images and charts are written to, or null for none. */
	public Path outputDir;
	/** What an earlier run left to reuse, or null. */
	public Object cachedState;
	/** Whether the run is going. */
	public boolean active;
	/** A pipe to fit again rather than making a new one, or null. */
	public DecimalResult existingShape;
	/** Whether the fitted pipe is extended along both its ends. */
	public boolean traceSides;
	/** Whether the pipe is rerouted as a path of several segments. */
	public boolean rerouteEnabled;
	/** The known direction of the pipe, in {@link #directionDocument}, or null. */
	public Vector3 directionHint;
	public Document3 directionDocument;
	/** The known ends of the pipe, in their documents, or null. */
	public Point32 startPoint;
	public Point32 endPoint;
	public Document3 startDocument;
	public Document3 endDocument;

	/** The session the run works in, or null. */
	public App2 context;
	/** The folder of the project the run works for, or null. */
	public Path workDir;
	/** What is told about the run's progress, or null. */
	public ProgressListener listener;
	/** Whether the run reports its progress. */
	public boolean progress;
	/** Whether the run keeps the limits of its search as given. */
	public boolean fixedLimits;
	/** Whether the run keeps the time of its points as given. */
	public boolean fixedTime;

	private final DetectionJob job;
	private Point32 seedPoint;
	private Document3 seedDocument;
	private final List<Settings2> settingsList = new ArrayList<>();

	/**
	 * @param job            the job of the run, or null
	 * @param traceEnabled   whether the run is traced
	 * @param traceSpeed     the pause after each traced point, in seconds
	 * @param traceTolerance the least distance between traced points
	 */
	public Solver(DetectionJob job, boolean traceEnabled, double traceSpeed, double traceTolerance) {
		this.job = job;
		this.taskStatus = job;
		this.traceSettings.configure(traceEnabled, traceSpeed, traceTolerance);
	}

	/** Sets the point the run starts from, given in {@code document} (null: world coordinates). */
	public void setSeed(Point32 seed, Document3 document) {
		this.seedPoint = seed != null ? new Point32(seed) : null;
		this.seedDocument = document;
	}

	/** Same as {@link #setSeed(Point32, Document3)}. */
	public void setInput(Point32 seed, Document3 document) {
		setSeed(seed, document);
	}

	/** The seed point in world coordinates, or null without a seed. */
	public Point32 getSubject() {
		return getSeedPoint(null);
	}

	/** Sets the session the run works in. */
	public void setContext(App2 context) {
		this.context = context;
	}

	/** Sets the point sources the run samples. */
	public void setInputs(List<Settings2> inputs) {
		this.settingsList.clear();
		if (inputs != null) {
			this.settingsList.addAll(inputs);
		}
	}

	/** The point sources the run samples. */
	public List<Settings2> getSettingsList() {
		return this.settingsList;
	}

	/** The seed point in the coordinates of {@code document} (null: world), or null without a seed. */
	public Point32 getSeedPoint(Document3 document) {
		return CoordinateMapper.mapPoint(this.seedPoint, this.seedDocument, document);
	}

	/** The known start of the pipe in the coordinates of {@code document}, or null. */
	public Point32 getStartPoint(Document3 document) {
		return CoordinateMapper.mapPoint(this.startPoint, this.startDocument, document);
	}

	/** The known end of the pipe in the coordinates of {@code document}, or null. */
	public Point32 getEndPoint(Document3 document) {
		return CoordinateMapper.mapPoint(this.endPoint, this.endDocument, document);
	}

	/** Whether the run was asked to stop, or its job was cancelled. */
	@Override
	public boolean isCancelled() {
		return super.isCancelled() || (this.job != null && this.job.isCancelled());
	}
}
