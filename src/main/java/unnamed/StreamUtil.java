package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.Charset;

/**
 * Helpers around streams: running an external program and waiting for the user at the console.
 */
public final class StreamUtil {

	private StreamUtil() {
	}

	/**
	 * Runs a program in {@code directory} (its output goes to this process's output) and waits for it.
	 *
	 * @param directory the folder the program runs in
	 * @param command the program and its arguments
	 * @return the program's exit code, or -1 when it could not be run
	 */
	public static int runProcess(String directory, String... command) {
		try {
			Process process = new ProcessBuilder(command).directory(new File(directory)).inheritIO().start();
			return process.waitFor();
		} catch (IOException e) {
			Log.logger.error("Cannot run " + String.join(" ", command) + ": " + Log.stackTrace(e));
			return -1;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return -1;
		}
	}

	/**
	 * Runs a program in {@code directory}, copies its output and error output into {@code output}
	 * and waits for it.
	 *
	 * @return the program's exit code, or -1 when it could not be run
	 */
	public static int execute(StringWriter output, File directory, String[] command) {
		try {
			Process process = new ProcessBuilder(command).directory(directory).redirectErrorStream(true).start();
			try (BufferedReader reader = new BufferedReader(
					new InputStreamReader(process.getInputStream(), Charset.defaultCharset()))) {
				String line;
				while ((line = reader.readLine()) != null) {
					output.write(line);
					output.write(System.lineSeparator());
				}
			}
			return process.waitFor();
		} catch (IOException e) {
			output.write(Log.stackTrace(e));
			Log.logger.error("Cannot run " + String.join(" ", command) + ": " + Log.stackTrace(e));
			return -1;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return -1;
		}
	}

	/**
	 * Prints {@code prompt} and waits until a line (or the end) is read from {@code in}.
	 *
	 * @return the line read, or null at the end of the stream
	 */
	public static String waitForInput(InputStream in, String prompt) {
		System.out.println(prompt);
		StringBuilder line = new StringBuilder();
		try {
			int c;
			while ((c = in.read()) != -1 && c != '\n') {
				if (c != '\r') {
					line.append((char) c);
				}
			}
			return c == -1 && line.length() == 0 ? null : line.toString();
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
	}

	/** Same as {@link #waitForInput}. */
	public static String waitForEnter(InputStream in, String prompt) {
		return waitForInput(in, prompt);
	}

	/** Same as {@link #waitForInput}. */
	public static String pause(InputStream in, String prompt) {
		return waitForInput(in, prompt);
	}
}
