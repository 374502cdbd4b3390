package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Where the point sources of a conversion come from; each kind finds the conversion's jobs, one a source file.
 */
public enum SourceType {
	/** The .pts files of the source folder. */
	PTS,
	/** The files chosen one by one (the settings' file list and images). */
	E57,
	/** Every file of the source folder and its subfolders. */
	LOCATORS,
	/** Every file of the folders of several sources, under the source folder. */
	MULTI_SOURCE;

	/** The jobs of the conversion's sources, sorted by file. */
	public List<Job> findJobs(PointCloudLoader loader, Settings settings) {
		if (this == E57) {
			List<Job> jobs = settings.files == null ? new ArrayList<>() : new ArrayList<>(settings.files);
			if (settings.images != null)
				settings.images.forEach(image -> jobs.add(new Job(image.getFile().toPath())));
			return jobs;
		}
		try (Stream<Path> files = this == PTS ? Files.list(settings.source) : Files.walk(settings.source)) {
			return files.filter(Files::isRegularFile)
					.filter(file -> this != PTS || file.getFileName().toString().toLowerCase().endsWith(".pts"))
					.sorted().map(Job::new).collect(Collectors.toList());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The box around every point of the jobs. */
	public GeometryData computeBounds(List<Job> jobs, Settings settings) {
		GeometryData box = new GeometryData();
		for (Job job : jobs) {
			for (Iterator<NodeKind> points = job.nodes(1); points.hasNext();) {
				NodeKind point = points.next();
				box.extend(point.x(), point.y(), point.z());
			}
		}
		return box;
	}
}
