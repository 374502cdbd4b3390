package unnamed;

import Services.Point32;
import Services.Vector3;

/**
 * The choices of one detection job (see {@link PathTracer#exportItem}): what is traced after the first fit,
 * the hints it may start from, and what is done with the result.
 */
public class SolverOptions {

	/** Whether the fitted pipe is extended along both its ends. */
	public boolean traceSides;
	/** Whether the pipe is rerouted as a path of several segments (this extends it first). */
	public boolean reroute;
	/** The direction of the pipe when it is known, else null; given in {@link #directionDocument}. */
	public Vector3 directionHint;
	public Document3 directionDocument;
	/** The two ends the pipe must run between when they are known, else null; given in their documents. */
	public Point32 startPoint;
	public Point32 endPoint;
	public Document3 startDocument;
	public Document3 endDocument;
	/** Whether the job answers with its outcome (else null). */
	public boolean returnResult;
	/** Whether the result is added to its document's layer. */
	public boolean addToCanvas = true;
	/** Whether the result is selected in the views. */
	public boolean selectResult;
	/** Flags kept with the result: turn it to follow its data, end it where the data ends, reroute it. */
	public boolean autoOrient;
	public boolean autoEnd;
	public boolean autoReroute;
}
