package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Questions on the console: reads answers line by line from a stream, taking no byte beyond the line, so
 * the same stream can be asked again.
 */
public final class ConsolePrompt {

	private ConsolePrompt() {
	}

	/**
	 * The next line of {@code in}, without its line end.
	 *
	 * @throws EOFException when the stream ends before anything was typed
	 */
	public static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r')
				line.write(c);
		}
		if (c == -1 && line.size() == 0)
			throw new EOFException("no more input");
		return line.toString(Charset.defaultCharset());
	}

	/** Prints {@code prompt} and waits for a line: same as {@link StreamUtil#waitForInput}; null at the end of the stream. */
	public static String prompt(InputStream in, String prompt) {
		return StreamUtil.waitForInput(in, prompt);
	}

	/**
	 * Asks a yes/no question until it gets an answer: "y"/"yes" or "n"/"no" (any case); an empty line takes
	 * {@code defaultAnswer}.
	 *
	 * @param defaultAnswer the answer of an empty line; null when one must be typed
	 * @throws EOFException when the stream ends without an answer
	 */
	public static boolean confirm(String question, Boolean defaultAnswer, PrintStream out, InputStream in)
			throws IOException {
		String choices = defaultAnswer == null ? " [y/n] " : defaultAnswer ? " [Y/n] " : " [y/N] ";
		while (true) {
			out.print(question + choices);
			out.flush();
			String answer = readLine(in).trim().toLowerCase(Locale.ROOT);
			if (answer.isEmpty() && defaultAnswer != null)
				return defaultAnswer;
			if (answer.equals("y") || answer.equals("yes"))
				return true;
			if (answer.equals("n") || answer.equals("no"))
				return false;
		}
	}
}
