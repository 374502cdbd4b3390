package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import Services.Point32;

/**
 * A point data file: its sample sets under one root set. The data is a folder whose files are the sets, in the
 * order of their names (or a single file, one set); each line of a set is one point, "x y z color extra", the
 * colour as an RGB number.
 */
public class ReportData {

	private final SampleSet root = new SampleSet();
	private final String name;
	private Settings2 source;

	/**
	 * Reads the sets of the folder or file {@code path}.
	 *
	 * @throws IOException when a file cannot be read
	 * @throws NumberFormatException when a line is no point
	 */
	ReportData(Path path) throws IOException {
		name = String.valueOf(path.getFileName());
		List<Path> files;
		if (Files.isDirectory(path)) {
			try (Stream<Path> list = Files.list(path)) {
				files = list.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
			}
		} else {
			files = List.of(path);
		}
		for (Path file : files) {
			SampleSet set = new SampleSet(files.indexOf(file));
			for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
				String[] v = line.trim().split("\\s+");
				if (v.length == 1 && v[0].isEmpty())
					continue;
				if (v.length != 5)
					throw new NumberFormatException(file + ": not a point: " + line);
				set.add(new NodeKind(Float.parseFloat(v[0]), Float.parseFloat(v[1]), Float.parseFloat(v[2]),
						Integer.parseInt(v[3]), Integer.parseInt(v[4])));
			}
			root.addChild(set);
		}
	}

	/** The number of points of all sets. */
	public long count() {
		return root.totalCount();
	}

	/** The root of the points' tree ({@link #getTree}). */
	public ChunkNode root() {
		return getTree();
	}

	/** The number of nodes below the root of the points' tree. */
	public long nodeCount() {
		return root().childCount();
	}

	/** The number of kinds (classes) of the points, which number them from 1: the distinct classes past 0. */
	public int kindCount() {
		Set<Integer> kinds = new HashSet<>();
		forEachPoint(p -> kinds.add(p.extra()));
		kinds.remove(0);
		return kinds.size();
	}

	/** The set that holds all sets. */
	public SampleSet rootSet() {
		return root;
	}

	/**
	 * The box of the points (with {@code ofPoints}), or the cube of the root of their tree; an empty box when
	 * there are no points.
	 */
	public GeometryData getBounds(boolean ofPoints) {
		GeometryData box = new GeometryData();
		forEachPoint(p -> box.extend(p.x, p.y, p.z));
		if (!ofPoints && box.isValid()) {
			Point32 min = box.getMin();
			double size = cubeSize(box);
			box.extend(min.x + size, min.y + size, min.z + size);
		}
		return box;
	}

	/**
	 * The tree of the points (made when first asked for): each point keeps the index of its set as its source and
	 * its extra value as its class.
	 */
	public synchronized ChunkNode getTree() {
		if (source == null) {
			GeometryData box = getBounds(true);
			source = new Settings2(name, box.isValid() ? box.getMin() : new Point32(), cubeSize(box));
			root.visitChildren(child -> {
				SampleSet set = (SampleSet) child;
				for (Iterator<SurfacePoint> it = set.iterator(); it.hasNext();) {
					NodeKind p = (NodeKind) it.next();
					source.getRoot().add(new ProbeSample(p.x(), p.y(), p.z(), set.index(), p.extra()));
				}
				return true;
			});
		}
		return source.getRoot();
	}

	/** The edge of the cubes of the tree's level {@code level} (0: the root). */
	public double getResolution(int level) {
		return cubeSize(getBounds(true)) / (1L << level);
	}

	/** The project the report is shown in: the open one. */
	public Document3 getDocument() {
		return App2.getInstance().getConverter();
	}

	private void forEachPoint(Consumer<NodeKind> action) {
		root.visitChildren(child -> {
			((SampleSet) child).iterator().forEachRemaining(p -> action.accept((NodeKind) p));
			return true;
		});
	}

	private static double cubeSize(GeometryData box) {
		return box.isValid() ? Math.max(1e-3, Math.max(box.getSizeX(), Math.max(box.getSizeY(), box.getSizeZ()))) : 1;
	}
}
