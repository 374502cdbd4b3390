package unnamed;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Predicate;

import Services.Point32;

/**
 * A node of the conversion tree: a cube that keeps the first {@link ChunkNode#CAPACITY} points that fall in it and
 * passes later ones to its eight child cubes, so that the upper levels hold a thinned-out copy of the cloud. The
 * points wait in the node until they are flushed to the pipeline's output queue; the node's points that do not stay
 * in memory go to its cache file in the destination folder. The chunk that empties a full node is its last.
 */
public class Source2 extends ChunkNode implements ChunkSource {
	private final Settings settings;
	private final ReentrantLock lock = new ReentrantLock();
	private final List<NodeKind> pending = new ArrayList<>();
	private long pointCount;
	private long lastFlush = System.currentTimeMillis();
	private boolean flushed;
	private JobRunner2 sink;

	/**
	 * @param settings the conversion's settings (destination folder, point format)
	 * @param parent   the parent node, null for the root
	 * @param octant   the place of the node among its parent's children
	 * @param min      the lowest corner of the cube
	 * @param size     the edge of the cube
	 */
	Source2(Settings settings, Source2 parent, int octant, Point32 min, double size) {
		super(null, parent, octant, min, size);
		this.settings = settings;
	}

	@Override
	protected ChunkNode newChild(int octant, Point32 min, double size) {
		return new Source2(settings, this, octant, min, size);
	}

	/** The file the node's points go to once they leave memory. */
	public File getCacheFile() {
		return settings.destination.resolve(getKey() + ".bin").toFile();
	}

	@Override
	public synchronized long getPointCount() {
		return pointCount;
	}

	@Override
	public void add(NodeKind point, JobRunner2 sink) {
		Source2 child;
		synchronized (this) {
			this.sink = sink;
			if (pointCount < CAPACITY) {
				pending.add(point);
				pointCount++;
				return;
			}
			makeChildren();
			child = (Source2) childAt(point.x(), point.y(), point.z());
		}
		child.add(point, sink);
	}

	@Override
	public Reader lock() throws IoFailure, InterruptedException {
		if (!lock.tryLock(1, TimeUnit.SECONDS)) {
			throw new IoFailure(getName());
		}
		return new Reader(lock);
	}

	@Override
	public synchronized int pendingCount() {
		return pending.size();
	}

	@Override
	public synchronized long lastFlushTime() {
		return lastFlush;
	}

	@Override
	public synchronized int flush() {
		int count = pending.size();
		int index = 0;
		while (index < count) {
			CacheChunk chunk = PointCloudLoader.pollBuffer(sink.pending);
			if (chunk == null) {
				chunk = new CacheChunk("", ByteBuffer.allocateDirect(PointCloudLoader.BUFFER_POINTS * ChunkNode.SAMPLE_BYTES),
						PointCloudLoader.BUFFER_POINTS);
			}
			chunk.start(this, !flushed);
			flushed = true;
			while (index < count && chunk.hasRoom()) {
				chunk.put(pending.get(index++));
			}
			chunk.last = index == count && pointCount >= CAPACITY;
			sink.readyQueue.offer(chunk);
		}
		pending.clear();
		lastFlush = System.currentTimeMillis();
		return count;
	}

	@Override
	public void traverse(ColorMode order, Predicate<ChunkSource> visitor) {
		if (order == ColorMode.DEFAULT) {
			if (visitor.test(this)) {
				for (ChunkNode child : getChildren()) {
					((Source2) child).traverse(order, visitor);
				}
			}
			return;
		}
		Deque<Source2> queue = new ArrayDeque<>();
		queue.add(this);
		while (!queue.isEmpty()) {
			Source2 node = queue.poll();
			if (visitor.test(node)) {
				for (ChunkNode child : node.getChildren()) {
					queue.add((Source2) child);
				}
			}
		}
	}
}
