package unnamed;

/**
 * The start of a program: it makes the program's front end from the arguments, runs the program with it and
 * hands on how the run ended.
 */
public abstract class ApplicationBase {

	/** The front end the program runs with, made from the arguments. */
	protected abstract AppContext3 createFrontend(String[] args);

	/** Runs the program with the front end {@code app}. */
	protected abstract ExitCode runWizard(AppContext2 app, String[] args);

	/** Acts on how the run ended. */
	protected abstract void handleResult(ExitCode result);

	/** Starts {@code application} with {@code args}; a run that throws ends as {@link ExitCode#FAILED}. */
	protected static void launch(ApplicationBase application, String[] args) {
		ExitCode result;
		try {
			result = application.runWizard(application.createFrontend(args), args);
		} catch (RuntimeException e) {
			Log.logger.error(Log.stackTrace(e));
			result = ExitCode.FAILED;
		}
		application.handleResult(result);
	}
}
