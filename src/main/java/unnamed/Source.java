package unnamed;

import java.io.IOException;
import java.util.function.Predicate;

/**
 * A node of the conversion tree: it gathers the points that fall in it and flushes them, as cache chunks, to the
 * pipeline's output queue.
 */
public interface Source {

	/** Locks the node; the lock is held until the returned reader is closed. */
	Reader lock() throws IoFailure, InterruptedException;

	/** The points added and not flushed yet. */
	int pendingCount();

	/** The time (ms) of the last flush, or of the node's creation. */
	long lastFlushTime();

	/** Moves the pending points into cache chunks on the pipeline's output queue; returns how many were moved. */
	int flush() throws IOException, InterruptedException;

	/** Visits the subtree in {@code order}; the children of a node are skipped when {@code visitor} answers false. */
	void traverse(ColorMode order, Predicate<Source> visitor);

	/** Adds a point to the subtree; its chunks are flushed to {@code sink}'s output queue. */
	void add(NodeKind point, JobRunner2 sink);
}
