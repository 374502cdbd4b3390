package unnamed;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * A task page: a piece of work on an input file, with the controls that set it up ({@link #getButtons()}), a
 * status message, and a title, description and hint for the page. The work is done by {@link #run()}, once the
 * input is valid.
 * <p>
 * The controls are {@link Bindings} properties of the task: a page reads and writes them through the task, and
 * observes them ({@link #fireValueChanged}).
 */
public abstract class AbstractTask implements BindingCommand {

	/** The status message last shown. */
	protected String currentMessage = "";
	/** The file worked on while no input was chosen; null for none. */
	protected File defaultFile;

	private Path inputPath;
	private volatile boolean running;

	/** The controls of the page, in order. */
	public abstract Stream<Button> getButtons();

	/** The title of the page. */
	public abstract String getTitle();

	@Override
	public abstract String getDescription();

	/** The hint shown under the page. */
	protected abstract String getHint();

	/**
	 * The work of the task.
	 *
	 * @return whether it succeeded
	 */
	protected abstract boolean exportImages();

	/** Works out the status message for the current settings and shows it. */
	protected abstract void refreshStatus();

	@Override
	public Stream<Button> getParameterKeys() {
		return getButtons();
	}

	/** The input file: the one chosen, else the default file (null when there is neither). */
	public Path getInputPath() {
		if (inputPath == null && defaultFile != null) {
			return defaultFile.toPath();
		}
		return inputPath;
	}

	/** Chooses the input file; the status follows. */
	public boolean setInputPath(Path inputPath) {
		this.inputPath = inputPath;
		refreshStatus();
		return true;
	}

	/** The status message last shown. */
	public String getCurrentMessage() {
		return currentMessage;
	}

	/**
	 * Shows {@code message} as the status of the task (and logs it).
	 *
	 * @return whether it was shown
	 */
	public boolean showMessage(String message) {
		this.currentMessage = message == null ? "" : message;
		Log.logger.debug(getClass().getSimpleName() + ": " + this.currentMessage);
		return true;
	}

	/** Tells the observers of the control {@code key} its value, which was {@code oldValue} before. */
	protected void fireValueChanged(Button key, Object oldValue) {
		Object value = key == null ? null : getValue(key);
		if (value == null ? oldValue != null : !value.equals(oldValue)) {
			publishValue(key, value);
		}
	}

	/** Whether the input file is chosen (or given by default) and exists. */
	public boolean isInputValid() {
		Path path = getInputPath();
		return path != null && Files.isRegularFile(path);
	}

	/** Whether the task can run now: its input is valid and it is not running. */
	public boolean isReady() {
		return isInputValid() && !running;
	}

	/** The file the task's work results in: its input file, which the work fills (null without one). */
	public File getResultFile() {
		Path path = getInputPath();
		return path == null ? null : path.toFile();
	}

	/**
	 * Does the work of the task when it is ready, then shows the status again.
	 *
	 * @return whether the work was done and succeeded
	 */
	public boolean run() {
		if (!isReady()) {
			refreshStatus();
			return false;
		}
		running = true;
		try {
			return exportImages();
		} finally {
			running = false;
			refreshStatus();
		}
	}

	/** Does the work of the task (see {@link #run()}). */
	@Override
	public void execute() {
		run();
	}
}
