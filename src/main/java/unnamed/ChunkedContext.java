package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

import geometry.Point;

/**
 * A context whose space is cut into cubic chunks (cells) of one size, so that planners can take or skip the items
 * of a whole chunk at once. An item goes into the chunk that holds the centre of its geometry; items without valid
 * geometry are in the context but in no chunk.
 */
public class ChunkedContext extends Context {

	private final double chunkSize;
	private final Map<String, Chunk> chunks = new LinkedHashMap<>();

	/** A context cut into chunks {@code chunkSize} wide along each axis. */
	public ChunkedContext(double chunkSize) {
		this.chunkSize = chunkSize;
	}

	/** Puts {@code item} into the context and into the chunk that holds its centre. */
	@Override
	public void add(SceneItem item) {
		super.add(item);
		GeometryData geometry = item instanceof Column3 column ? column.getGeometry() : null;
		if (!GeometryData.isValid(geometry))
			return;
		Point c = geometry.getCenter();
		int i = (int) Math.floor(c.x / chunkSize), j = (int) Math.floor(c.y / chunkSize),
				k = (int) Math.floor(c.z / chunkSize);
		chunks.computeIfAbsent(i + "," + j + "," + k, name -> new Chunk(name, i, j, k)).items.add(item);
	}

	/**
	 * Passes each chunk to {@code visitor}, which tells whether it took the chunk.
	 *
	 * @return the number of chunks the visitor took
	 */
	public int visitChunks(Predicate<Chunk> visitor) {
		int taken = 0;
		for (Chunk chunk : chunks.values()) {
			if (visitor.test(chunk))
				taken++;
		}
		return taken;
	}

	/** One chunk: a cubic cell of the space and the items whose centre lies in it. */
	public final class Chunk {

		private final String name;
		private final int i, j, k;
		private final List<SceneItem> items = new ArrayList<>();

		private Chunk(String name, int i, int j, int k) {
			this.name = name;
			this.i = i;
			this.j = j;
			this.k = k;
		}

		/** The chunk's name: its cell indices along x, y and z. */
		public String getName() {
			return name;
		}

		public int getItemCount() {
			return items.size();
		}

		/**
		 * The bounds of the chunk.
		 *
		 * @param ofItems true for the box around its items' geometry (which may reach out of the cell), false for
		 *                the cell itself
		 */
		public GeometryData getBounds(boolean ofItems) {
			GeometryData bounds = new GeometryData();
			if (ofItems) {
				for (SceneItem item : items) {
					GeometryData g = ((Column3) item).getGeometry();
					bounds.include(g);
				}
			} else {
				bounds.extend(i * chunkSize, j * chunkSize, k * chunkSize);
				bounds.extend((i + 1) * chunkSize, (j + 1) * chunkSize, (k + 1) * chunkSize);
			}
			return bounds;
		}

		/** Passes each item of the chunk to {@code action}. */
		public void forEachItem(Consumer<SceneItem> action) {
			items.forEach(action);
		}

		@Override
		public String toString() {
			return name;
		}
	}
}
