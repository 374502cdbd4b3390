package unnamed;

/**
 * A display bound to a schedule: it shows the state of the schedule's controller and is told to show it anew
 * whenever it changes (see {@link Project4#d(DisplayBinding)}).
 */
public interface DisplayBinding {

	/** Shows the state of {@code project} anew. */
	void display(Project4 project);
}
