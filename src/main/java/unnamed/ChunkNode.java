package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.DoubleSummaryStatistics;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

import Services.Point32;

/**
 * A node of the tree that keeps the points of a source ({@link Settings2}): a cube of space that holds up to
 * {@link #CAPACITY} points and then splits into eight child cubes. Each node also keeps the bounding box of the
 * points of its whole subtree, so that a search can skip the nodes away from it. A node can let go of its points
 * ({@link #release}), which keeps them packed until {@link #expand()} loads them back.
 */
public class ChunkNode implements Iterable<Sample>, SampleRecord {

	/** The number of points a node holds before it splits. */
	public static final int CAPACITY = 4096;
	/** The bytes a point takes when written out: three coordinates and two indices. */
	public static final int SAMPLE_BYTES = 20;
	private static final int MAX_LEVEL = 16;
	private static final DoubleSummaryStatistics QUEUE_STATS = new DoubleSummaryStatistics();
	private static final DoubleSummaryStatistics ADD_STATS = new DoubleSummaryStatistics();

	private final Settings2 settings;
	private final ChunkNode parent;
	private final int octant;
	private final int level;
	private final double minX;
	private final double minY;
	private final double minZ;
	private final double size;
	private final List<Sample> samples = new ArrayList<>();
	/** The node's own points while released, {@link #SAMPLE_BYTES} bytes each; null while none are. */
	private ByteBuffer released;
	private ChunkNode[] children;
	private long sampleCount;
	private float[] bounds;

	/**
	 * @param settings the source the node belongs to
	 * @param parent   the parent node, null for the root
	 * @param octant   the place of the node among its parent's children (0 for the root)
	 * @param min      the lowest corner of the node's cube
	 * @param size     the edge of the node's cube
	 */
	ChunkNode(Settings2 settings, ChunkNode parent, int octant, Point32 min, double size) {
		this.settings = settings;
		this.parent = parent;
		this.octant = octant;
		this.level = parent == null ? 0 : parent.level + 1;
		this.minX = min.x;
		this.minY = min.y;
		this.minZ = min.z;
		this.size = size;
	}

	/** The source the node's points come from. */
	public Settings2 getSettings() {
		return this.settings;
	}

	/** The depth of the node in its tree (0 for the root). */
	public int getLevel() {
		return this.level;
	}

	/** The place of the node in its tree: "r" and the octant of each node on the way down from the root. */
	public String getKey() {
		return this.parent == null ? "r" : this.parent.getKey() + this.octant;
	}

	/** The name of the node: its source's name and its key. */
	public String getName() {
		return (this.settings != null ? this.settings.getName() + ":" : "") + getKey();
	}

	/** The place of the node among its parent's children, -1 for the root. */
	public int getIndex() {
		return this.parent == null ? -1 : this.octant;
	}

	/** A number that tells the node apart in its tree: a 1 and then the octants on the way down, in base 8. */
	public long getId() {
		return this.parent == null ? 1 : this.parent.getId() * 8 + this.octant;
	}

	/** The corners of the node's cube: its lower x, y and z, then its upper ones. */
	public double minX() {
		return this.minX;
	}

	public double minY() {
		return this.minY;
	}

	public double minZ() {
		return this.minZ;
	}

	public double maxX() {
		return this.minX + this.size;
	}

	public double maxY() {
		return this.minY + this.size;
	}

	public double maxZ() {
		return this.minZ + this.size;
	}

	/**
	 * Adds a point to the subtree: to the child cube it falls in once the node has split, else to the node,
	 * which splits when it gets too full.
	 */
	public synchronized void add(Sample sample) {
		long start = System.nanoTime();
		try {
			addSample(sample);
		} finally {
			if (this.parent == null)
				record(ADD_STATS, start);
		}
	}

	private void addSample(Sample sample) {
		expand();
		grow(sample.getX(), sample.getY(), sample.getZ());
		this.sampleCount++;
		ChunkNode child = childFor(sample);
		if (child != null) {
			child.add(sample);
			return;
		}
		this.samples.add(sample);
		if (this.children == null && this.samples.size() > CAPACITY && this.level < MAX_LEVEL) {
			split();
		}
	}

	/** The child nodes (empty while the node has not split). */
	public synchronized List<ChunkNode> getChildren() {
		if (this.children == null) {
			return Collections.emptyList();
		}
		List<ChunkNode> list = new ArrayList<>();
		for (ChunkNode child : this.children) {
			list.add(child);
		}
		return list;
	}

	/** The points the node holds itself (not those of its children). */
	@Override
	public Iterator<Sample> iterator() {
		return ownSamples().iterator();
	}

	/** Frees the spare room of the node's list once its points have been handed on. */
	public synchronized void finish() {
		((ArrayList<Sample>) this.samples).trimToSize();
	}

	/** Hands each point the node holds itself to {@code action}: as a copy with {@code copy}, else as kept. */
	public void forEachPoint(Consumer<Sample> action, boolean copy) {
		for (Sample sample : this) {
			action.accept(copy ? new ProbeSample(sample) : sample);
		}
	}

	/** The number of points the node holds itself, released or not. */
	public synchronized long getPointCount() {
		return ownCount();
	}

	private synchronized int ownCount() {
		return this.samples.size() + (this.released != null ? this.released.remaining() / SAMPLE_BYTES : 0);
	}

	/** The number of points of the whole subtree. */
	public synchronized long getSampleCount() {
		return this.sampleCount;
	}

	/** The bytes the node's own points take when written out. */
	public long getDataSize() {
		return getPointCount() * SAMPLE_BYTES;
	}

	/**
	 * Whether the bounding box of the subtree's points meets the box from (x0, y0, z0) to (x1, y1, z1); false
	 * while the subtree has no points.
	 */
	public synchronized boolean intersects(double x0, double y0, double z0, double x1, double y1, double z1) {
		return this.bounds != null && this.bounds[0] <= x1 && this.bounds[3] >= x0 && this.bounds[1] <= y1 && this.bounds[4] >= y0
				&& this.bounds[2] <= z1 && this.bounds[5] >= z0;
	}

	/**
	 * Visits the subtree depth first, the node before its children. The children of a node are skipped when
	 * {@code visitor} answers false for it.
	 */
	public void traverse(Predicate<ChunkNode> visitor) {
		long start = System.nanoTime();
		if (visitor.test(this)) {
			for (ChunkNode child : getChildren()) {
				child.traverse(visitor);
			}
		}
		if (this.parent == null)
			record(QUEUE_STATS, start);
	}

	/** Hands each node below this one to {@code visitor}, depth first, until it answers false. */
	public boolean visitChildren(Predicate<ChunkNode> visitor) {
		for (ChunkNode child : getChildren()) {
			if (!visitor.test(child) || !child.visitChildren(visitor)) {
				return false;
			}
		}
		return true;
	}

	/** The number of nodes below this one. */
	public long childCount() {
		long count = 0;
		for (ChunkNode child : getChildren()) {
			count += 1 + child.childCount();
		}
		return count;
	}

	/** The bytes the points of the whole subtree take when written out. */
	public long byteSize() {
		return getSampleCount() * SAMPLE_BYTES;
	}

	/**
	 * The points of the subtree down to {@code depth} levels (1: the node's own points); with {@code copy} as
	 * copies, as {@link #forEachPoint} hands them.
	 */
	public Stream<Sample> descendants(int depth, boolean copy) {
		Stream<Sample> own = ownSamples().stream().map(s -> copy ? new ProbeSample(s) : s);
		if (depth <= 1) {
			return own;
		}
		return Stream.concat(own, getChildren().stream().flatMap(child -> child.descendants(depth - 1, copy)));
	}

	/**
	 * Lets go of the node's own points (with {@code subtree}, of those of the whole subtree): they are packed, as
	 * they are written out, until {@link #expand()} loads them back; meanwhile they are still counted and read.
	 */
	public void release(boolean subtree) {
		synchronized (this) {
			if (!this.samples.isEmpty()) {
				ByteBuffer packed = ByteBuffer.allocate(ownCount() * SAMPLE_BYTES);
				if (this.released != null) {
					packed.put(this.released.duplicate());
				}
				for (Sample sample : this.samples) {
					packed.putFloat(sample.getX()).putFloat(sample.getY()).putFloat(sample.getZ())
							.putInt(sample.getFirstIndex()).putInt(sample.getSecondIndex());
				}
				packed.flip();
				this.released = packed;
				this.samples.clear();
				finish();
			}
		}
		if (subtree) {
			getChildren().forEach(child -> child.release(true));
		}
	}

	/** Loads the node's own points back after {@link #release}, so that they are held as points again. */
	public synchronized void expand() {
		if (this.released == null) {
			return;
		}
		List<Sample> loaded = ownSamples();
		this.samples.clear();
		this.samples.addAll(loaded);
		this.released = null;
	}

	/** The node's own points: those it lets go of ({@link #release}), then those it holds. */
	private synchronized List<Sample> ownSamples() {
		List<Sample> own = new ArrayList<>();
		if (this.released != null) {
			ByteBuffer in = this.released.duplicate();
			while (in.hasRemaining()) {
				own.add(new ProbeSample(in.getFloat(), in.getFloat(), in.getFloat(), in.getInt(), in.getInt()));
			}
		}
		own.addAll(this.samples);
		return own;
	}

	private void grow(float x, float y, float z) {
		if (this.bounds == null) {
			this.bounds = new float[] { x, y, z, x, y, z };
			return;
		}
		this.bounds[0] = Math.min(this.bounds[0], x);
		this.bounds[1] = Math.min(this.bounds[1], y);
		this.bounds[2] = Math.min(this.bounds[2], z);
		this.bounds[3] = Math.max(this.bounds[3], x);
		this.bounds[4] = Math.max(this.bounds[4], y);
		this.bounds[5] = Math.max(this.bounds[5], z);
	}

	/** The child whose cube holds the point, or null when the node has not split or the point is outside its cube. */
	private ChunkNode childFor(Sample sample) {
		if (this.children == null) {
			return null;
		}
		double dx = sample.getX() - this.minX;
		double dy = sample.getY() - this.minY;
		double dz = sample.getZ() - this.minZ;
		if (dx < 0 || dy < 0 || dz < 0 || dx > this.size || dy > this.size || dz > this.size) {
			return null;
		}
		return childAt(sample.getX(), sample.getY(), sample.getZ());
	}

	/** The child of the half of the node's cube, along each axis, that (x, y, z) lies in; the node has split. */
	protected ChunkNode childAt(double x, double y, double z) {
		double half = this.size / 2;
		return this.children[(x >= this.minX + half ? 1 : 0) | (y >= this.minY + half ? 2 : 0) | (z >= this.minZ + half ? 4 : 0)];
	}

	/** Makes the eight child cubes, each by {@link #newChild}, unless the node has them already. */
	protected void makeChildren() {
		if (this.children != null) {
			return;
		}
		double half = this.size / 2;
		this.children = new ChunkNode[8];
		for (int i = 0; i < 8; i++) {
			Point32 min = new Point32(this.minX + ((i & 1) != 0 ? half : 0), this.minY + ((i & 2) != 0 ? half : 0),
					this.minZ + ((i & 4) != 0 ? half : 0));
			this.children[i] = newChild(i, min, half);
		}
	}

	/** A child node of this one's kind, at {@code octant}, with the lowest corner {@code min} and the edge {@code size}. */
	protected ChunkNode newChild(int octant, Point32 min, double size) {
		return new ChunkNode(this.settings, this, octant, min, size);
	}

	/** Makes the eight children and moves the node's points that fall in their cubes to them. */
	private void split() {
		makeChildren();
		List<Sample> kept = new ArrayList<>();
		for (Sample sample : this.samples) {
			ChunkNode child = childFor(sample);
			if (child != null) {
				child.add(sample);
			} else {
				kept.add(sample);
			}
		}
		this.samples.clear();
		this.samples.addAll(kept);
	}

	private static void record(DoubleSummaryStatistics stats, long start) {
		synchronized (stats) {
			stats.accept((System.nanoTime() - start) / 1e9);
		}
	}

	/** The times, in seconds, that the walks of whole trees took. */
	public static DoubleSummaryStatistics getQueueStats() {
		return copy(QUEUE_STATS);
	}

	/** The times, in seconds, that adding a point to a tree took. */
	public static DoubleSummaryStatistics getAddStats() {
		return copy(ADD_STATS);
	}

	private static DoubleSummaryStatistics copy(DoubleSummaryStatistics stats) {
		synchronized (stats) {
			DoubleSummaryStatistics copy = new DoubleSummaryStatistics();
			copy.combine(stats);
			return copy;
		}
	}
}
