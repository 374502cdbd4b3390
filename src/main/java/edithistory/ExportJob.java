package edithistory;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import Services.Point32;
import imaging.Shape2;
import unnamed.JobReport;
import unnamed.ProgressListener;
import unnamed.ProgressLog;
import unnamed.Project3;
import unnamed.ReportState;
import unnamed.RequirementKind;

/**
 * The export of an entry's data as a description file {@code <name>.poi} in its data folder: its label, origin, kind,
 * resolution and project, one "key=value" a line.
 */
public class ExportJob {

	private final Project3 container;
	private final Path dataPath;
	private final RequirementKind kind;
	private final Shape2 shape;
	private final String name;
	private final boolean append;
	private final boolean createFolder;
	private Point32 origin;
	private String label;
	private boolean overwrite;
	private Path output;

	private ExportJob(Project3 container, Path dataPath, RequirementKind kind, Shape2 shape, String name, boolean append,
			boolean createFolder) {
		this.container = container;
		this.dataPath = dataPath;
		this.kind = kind;
		this.shape = shape;
		this.name = name;
		this.append = append;
		this.createFolder = createFolder;
	}

	/**
	 * @param append       whether the lines are added to a description written before
	 * @param createFolder whether the data folder is made when it is missing
	 */
	public static ExportJob create(Project3 container, Path dataPath, RequirementKind kind, Shape2 shape, String name,
			boolean append, boolean createFolder) {
		return new ExportJob(container, dataPath, kind, shape, name, append, createFolder);
	}

	public ExportJob withOrigin(Point32 origin) {
		this.origin = origin;
		return this;
	}

	public ExportJob withLabel(String label) {
		this.label = label;
		return this;
	}

	/** Sets whether a description written before is replaced. */
	public ExportJob overwrite(boolean overwrite) {
		this.overwrite = overwrite;
		return this;
	}

	/**
	 * Writes the description, unless {@code checkOnly}; the outcome goes to {@code report}, the lines of the work to
	 * {@code log}.
	 *
	 * @param progress told of the part done (may be null)
	 * @return whether the description is (or, with {@code checkOnly}, can be) written
	 */
	public boolean run(JobReport report, ProgressListener progress, ProgressLog log, boolean checkOnly) {
		Path file = dataPath.resolve(name + ".poi");
		if (Files.exists(file) && !overwrite && !append) {
			report.finish(name, ReportState.FAILED, null, file);
			return false;
		}
		if (checkOnly)
			return true;
		try {
			if (createFolder)
				Files.createDirectories(dataPath);
			try (Writer out = Files.newBufferedWriter(file, StandardCharsets.UTF_8, StandardOpenOption.CREATE,
					append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING)) {
				out.write("label=" + label + "\n");
				if (origin != null)
					out.write("origin=" + origin.x + " " + origin.y + " " + origin.z + "\n");
				out.write("kind=" + kind + "\nresolution=" + shape.getLabel() + "\n");
				if (container != null)
					out.write("project=" + container.getName() + "\n");
			}
		} catch (IOException e) {
			report.finish(name, ReportState.FAILED, e.getMessage(), file);
			log.exception(e);
			return false;
		}
		output = file;
		report.finish(name, ReportState.SUCCESS, null, file);
		log.info(report.toString());
		if (progress != null)
			progress.onProgress(100, 100);
		return true;
	}

	/** The file written, or null before. */
	public Path getOutput() {
		return output;
	}
}
