package unnamed;

import java.io.DataOutputStream;

/**
 * An export under way: the file written, the stream items write themselves to, and the version and options of the
 * format.
 */
public class Tracker {

	private final String fileName;
	private final DataOutputStream output;
	private final String version;
	private final String options;

	public Tracker(String fileName, DataOutputStream output, String version, String options) {
		this.fileName = fileName;
		this.output = output;
		this.version = version;
		this.options = options;
	}

	public String getFileName() {
		return fileName;
	}

	public DataOutputStream getOutput() {
		return output;
	}

	public String getVersion() {
		return version;
	}

	public String getOptions() {
		return options;
	}
}
