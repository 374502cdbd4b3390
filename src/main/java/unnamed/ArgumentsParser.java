package unnamed;

import java.util.Arrays;
import java.util.Map;

import javax.swing.Icon;

/**
 * The front end of a run without windows, which the arguments ask for with {@link Launcher#headlessKey}: it
 * writes its messages to the console, answers its questions with no and opens no main window.
 */
public class ArgumentsParser extends AppContext3 {

	/** Whether {@code args} ask for a run without windows. */
	public static boolean parse(String[] args) {
		return args != null && Arrays.asList(args).contains(Launcher.headlessKey);
	}

	@Override
	public void showMessage(Messages title, Messages text, NotifyLevel level, Icon icon) {
		System.err.println(level + ": " + title + ": " + text);
	}

	@Override
	public boolean askQuestion(Messages title, Messages text, NotifyLevel level) {
		showMessage(title, text, level, null);
		return false;
	}

	/** Runs the program on {@code project} without opening the main window. */
	@Override
	public ExitCode run(AppContext context, Document3 project, Map<String, String> arguments) {
		return getController().run(context, project, arguments);
	}
}
