package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A point data file: its sample sets under one root set. The data is a folder whose files are the sets, in the
 * order of their names (or a single file, one set); each line of a set is one point, "x y z color extra", the
 * colour as an RGB number.
 */
public class ReportData {

	private final SampleSet root = new SampleSet();

	/**
	 * Reads the sets of the folder or file {@code path}.
	 *
	 * @throws IOException when a file cannot be read
	 * @throws NumberFormatException when a line is no point
	 */
	ReportData(Path path) throws IOException {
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

	/** The set that holds all sets. */
	public SampleSet rootSet() {
		return root;
	}
}
