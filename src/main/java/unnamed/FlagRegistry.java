package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import Services.Point32;
import shapes.ShapeEntry;

/**
 * Samples the points of the point sources: those inside shapes, or those around a point. The sources keep
 * their points in world coordinates; the samples handed out are in the coordinates of the document asked for.
 * The points can be thinned out to one per cell of a grid.
 */
public final class FlagRegistry {

	/** Sampling modes: every point; the first point met in each cell; the point nearest each cell's centre. */
	private static final int ALL_POINTS = 0;
	private static final int FIRST_IN_CELL = 1;
	private static final int NEAREST_TO_CELL_CENTRE = 2;

	/** The cells of {@link #collectAround} per radius. */
	private static final int CELLS_PER_RADIUS = 16;

	private FlagRegistry() {
	}

	/**
	 * The points of {@code sources} that lie in one of {@code shapes}.
	 *
	 * @param shapes        the shapes, in the coordinates of {@code document}
	 * @param sources       the point sources
	 * @param artifacts     the rooms left out when {@code skipArtifacts}; may be null
	 * @param document      the document of the shapes and of the samples (null: world coordinates)
	 * @param skipArtifacts whether points within the artifacts are left out
	 * @param pointClass    the class of the points taken (0 for all)
	 * @param filter        which points to take, or null for all
	 * @param limit         the most samples handed out (0 for no limit)
	 * @param factory       makes each sample handed out from a point (in the document's coordinates)
	 * @param nodeMap       when not null, receives each tree node that gave samples (as key and value)
	 * @param cellSize      the cell of the thinning grid
	 * @param sampleMode    {@link #ALL_POINTS}, {@link #FIRST_IN_CELL} or {@link #NEAREST_TO_CELL_CENTRE}
	 */
	public static List<Sample> collect(List<ShapeEntry> shapes, List<Settings2> sources, List<Artifact> artifacts, Document3 document,
			boolean skipArtifacts, int pointClass, Predicate<Sample> filter, int limit, Function<Sample, ? extends Sample> factory,
			Map<ChunkNode, ChunkNode> nodeMap, double cellSize, int sampleMode) {
		Predicate<Point32> inside = p -> {
			for (ShapeEntry shape : shapes) {
				if (shape.contains(p)) {
					return true;
				}
			}
			return false;
		};
		return sample(sources, artifacts, document, skipArtifacts, pointClass, filter, limit, factory, nodeMap, cellSize, sampleMode,
				null, inside);
	}

	/**
	 * The points of {@code sources} within {@code radius} of {@code center}, thinned to cells of a sixteenth of
	 * the radius; the parameters are those of {@link #collect}.
	 */
	public static List<Sample> collectAround(Point32 center, Document3 document, double radius, Predicate<Sample> filter,
			List<Settings2> sources, List<Artifact> artifacts, boolean skipArtifacts, int pointClass,
			Function<Sample, ? extends Sample> factory, int sampleMode, Map<ChunkNode, ChunkNode> nodeMap) {
		if (center == null || !(radius > 0)) {
			return new ArrayList<>();
		}
		Point32 worldCenter = CoordinateMapper.mapPoint(center, document, null);
		double[] box = { worldCenter.x - radius, worldCenter.y - radius, worldCenter.z - radius, worldCenter.x + radius,
				worldCenter.y + radius, worldCenter.z + radius };
		return sample(sources, artifacts, document, skipArtifacts, pointClass, filter, 0, factory, nodeMap, radius / CELLS_PER_RADIUS,
				sampleMode, box, p -> p.distance(center) <= radius);
	}

	/**
	 * Walks the trees of the sources (only the nodes that meet {@code worldBox}, when given) and hands out the
	 * points, in the document's coordinates, that {@code inside} takes.
	 */
	private static List<Sample> sample(List<Settings2> sources, List<Artifact> artifacts, Document3 document, boolean skipArtifacts,
			int pointClass, Predicate<Sample> filter, int limit, Function<Sample, ? extends Sample> factory,
			Map<ChunkNode, ChunkNode> nodeMap, double cellSize, int sampleMode, double[] worldBox, Predicate<Point32> inside) {
		Map<Cell, Sample> cells = new HashMap<>();
		List<Sample> taken = new ArrayList<>();
		if (sources == null) {
			return taken;
		}
		boolean thin = sampleMode != ALL_POINTS && cellSize > 0;
		for (Settings2 source : sources) {
			source.getRoot().traverse(node -> {
				if (worldBox != null && !node.intersects(worldBox[0], worldBox[1], worldBox[2], worldBox[3], worldBox[4], worldBox[5])) {
					return false;
				}
				boolean used = false;
				for (Sample stored : node) {
					if (pointClass != 0 && stored.getSecondIndex() != pointClass) {
						continue;
					}
					Point32 local = CoordinateMapper.mapPoint(stored.getPoint(), null, document);
					if (!inside.test(local) || (skipArtifacts && inArtifact(artifacts, local))) {
						continue;
					}
					Sample sample = new ProbeSample((float) local.x, (float) local.y, (float) local.z, stored.getFirstIndex(),
							stored.getSecondIndex());
					if (filter != null && !filter.test(sample)) {
						continue;
					}
					used = true;
					if (!thin) {
						taken.add(sample);
						continue;
					}
					Cell cell = new Cell(local, cellSize);
					Sample present = cells.get(cell);
					if (present == null || (sampleMode == NEAREST_TO_CELL_CENTRE
							&& cell.offset(sample, cellSize) < cell.offset(present, cellSize))) {
						cells.put(cell, sample);
					}
				}
				if (used && nodeMap != null) {
					nodeMap.put(node, node);
				}
				return true;
			});
		}
		if (thin) {
			taken.addAll(cells.values());
		}
		List<Sample> result = new ArrayList<>();
		for (Sample sample : taken) {
			if (limit > 0 && result.size() >= limit) {
				break;
			}
			result.add(factory.apply(sample));
		}
		return result;
	}

	private static boolean inArtifact(List<Artifact> artifacts, Point32 p) {
		if (artifacts == null) {
			return false;
		}
		for (Artifact artifact : artifacts) {
			if (artifact.contains(p)) {
				return true;
			}
		}
		return false;
	}

	/** A cell of the thinning grid. */
	private static final class Cell {
		private final long x;
		private final long y;
		private final long z;

		Cell(Point32 p, double size) {
			this.x = (long) Math.floor(p.x / size);
			this.y = (long) Math.floor(p.y / size);
			this.z = (long) Math.floor(p.z / size);
		}

		/** The distance squared from the sample to the centre of the cell. */
		double offset(Sample s, double size) {
			double dx = s.getX() - (this.x + 0.5) * size;
			double dy = s.getY() - (this.y + 0.5) * size;
			double dz = s.getZ() - (this.z + 0.5) * size;
			return dx * dx + dy * dy + dz * dz;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Cell && ((Cell) o).x == this.x && ((Cell) o).y == this.y && ((Cell) o).z == this.z;
		}

		@Override
		public int hashCode() {
			return Long.hashCode(this.x * 73856093L ^ this.y * 19349663L ^ this.z * 83492791L);
		}
	}
}
