package unnamed;

import java.nio.file.Path;

/**
 * The report of a job: its name, how it ended, what it says about it and the file it wrote.
 */
public class JobReport {

	private String name;
	private String message;
	private Path output;
	private ReportState state;

	public JobReport(String name, String message, Path output, ReportState state) {
		this.name = name;
		this.message = message;
		this.output = output;
		this.state = state;
	}

	/** Records how the job named {@code name} ended, with its message and the file it wrote (null: none). */
	public void finish(String name, ReportState state, String message, Path output) {
		this.name = name;
		this.state = state;
		this.message = message;
		this.output = output;
	}

	@Override
	public String toString() {
		return name + ": " + state + (message != null ? " (" + message + ")" : "") + (output != null ? " " + output : "");
	}
}
