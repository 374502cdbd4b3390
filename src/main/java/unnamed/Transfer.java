package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Iterator;

/**
 * The move of one job's points into the conversion tree, a step at a time: each step adds up to the pipeline's
 * capacity of points that pass its filter. Once the job has no points left, every node's pending points are flushed
 * to the pipeline's output queue.
 */
public class Transfer {
	final String name;
	final long startSize;
	long endSize;
	private final JobRunner2 runner;

	public Transfer(JobRunner2 runner, Job job) {
		this.runner = runner;
		this.name = job.getName();
		this.startSize = job.getPointCount();
		this.endSize = startSize;
	}

	/**
	 * Adds the next step of points to the tree.
	 *
	 * @return true when the job has no points left (they are all flushed then)
	 * @throws RetryableException while the pipeline is paused
	 */
	public boolean advance(Iterator<NodeKind> nodes) {
		if (runner.paused) {
			throw new RetryableException(name);
		}
		for (int i = 0; i < runner.capacity && nodes.hasNext(); i++) {
			NodeKind point = nodes.next();
			if (runner.filter.test(point)) {
				runner.channel.add(point, runner);
			}
			endSize = Math.max(0, endSize - 1);
		}
		if (nodes.hasNext()) {
			return false;
		}
		runner.channel.traverse(ColorMode.LEVEL_BY_LEVEL, node -> {
			try (Reader reader = node.lock()) {
				node.flush();
				return true;
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		return true;
	}

	/** The part of the job's points done, from 0 to 1. */
	public float fraction() {
		return startSize == 0 ? 1 : 1 - (float) endSize / startSize;
	}
}
