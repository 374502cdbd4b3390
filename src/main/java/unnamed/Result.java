package unnamed;

import java.util.List;

/**
 * A path search and its outcome: started from a point, it walks toward the targets, avoiding the excluded
 * sources, and keeps the path found.
 */
public abstract class Result {
	protected double[] start;
	protected List<PathNode> path;

	/** Sets the start point, as {x, y, z}. */
	public void setStart(double[] start) {
		this.start = start;
	}

	/** The path found by the last {@link #solve}, or null when none was found. */
	public List<PathNode> getPath() {
		return path;
	}

	/**
	 * Searches a path from the start to one of the targets, avoiding the sources marked
	 * {@link ClConstants#EXCLUDE}; the path nodes are added to {@code nodes}.
	 *
	 * @param nodes       receives the path nodes (may be null)
	 * @param targets     the sources to reach
	 * @param edges       the sources to walk along or to keep out of
	 * @param canZoomIn   whether the step may be halved when no step leads on
	 * @param wantedLevel how many times the step may be halved
	 * @param step        the step length
	 * @return true when a target was reached
	 */
	public abstract boolean solve(List<PathNode> nodes, List<EdgeSource> targets, List<EdgeSource> edges, boolean canZoomIn,
			int wantedLevel, double step);
}
