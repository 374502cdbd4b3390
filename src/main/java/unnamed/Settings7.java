package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A delimited text table read from a file: the first line holds the column headers, every other
 * non-blank line a row. The delimiter (semicolon, tab or comma) is the one the header line uses most.
 * <p>
 * The class also keeps the process-wide diagnostics loggers; while none are set (the normal case),
 * the exporters walk their data in full.
 */
public class Settings7 {

	private static final char[] DELIMITERS = {';', '\t', ','};

	private static Logger3[] diagnostics;

	private final List<String> headers;
	private final String[][] rows;

	private Settings7(List<String> headers, String[][] rows) {
		this.headers = headers;
		this.rows = rows;
	}

	/** The diagnostics loggers, or null while none are set. */
	public static Logger3[] getDiagnostics() {
		return diagnostics;
	}

	/** Sets the diagnostics loggers (null to clear them). */
	public static void setDiagnostics(Logger3[] loggers) {
		diagnostics = loggers;
	}

	/** Reads the table in {@code path} (UTF-8). An empty file gives a table without headers and rows. */
	public static Settings7 load(Path path) throws IOException {
		List<String> lines = new ArrayList<>();
		for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
			if (!line.isBlank()) {
				lines.add(line);
			}
		}
		if (lines.isEmpty()) {
			return new Settings7(Collections.emptyList(), new String[0][]);
		}
		String first = lines.get(0);
		if (first.charAt(0) == '\ufeff') {
			first = first.substring(1);
		}
		char delimiter = DELIMITERS[0];
		long most = -1;
		for (char candidate : DELIMITERS) {
			long count = first.chars().filter(c -> c == candidate).count();
			if (count > most) {
				most = count;
				delimiter = candidate;
			}
		}
		List<String> headers = Arrays.asList(split(first, delimiter));
		String[][] rows = new String[lines.size() - 1][];
		for (int i = 1; i < lines.size(); i++) {
			rows[i - 1] = split(lines.get(i), delimiter);
		}
		return new Settings7(headers, rows);
	}

	/** Splits one line at the delimiter; fields are trimmed and lose enclosing double quotes. */
	private static String[] split(String line, char delimiter) {
		List<String> fields = new ArrayList<>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '"') {
				if (quoted && i + 1 < line.length() && line.charAt(i + 1) == '"') {
					field.append('"');
					i++;
				} else {
					quoted = !quoted;
				}
			} else if (c == delimiter && !quoted) {
				fields.add(field.toString().trim());
				field.setLength(0);
			} else {
				field.append(c);
			}
		}
		fields.add(field.toString().trim());
		return fields.toArray(new String[0]);
	}

	/** The column headers. */
	public List<String> getHeaders() {
		return headers;
	}

	/** The rows below the header line, each as its fields. */
	public String[][] getRows() {
		return rows;
	}

	/** The field in {@code column} of {@code row}, or null when the row or column does not exist. */
	public String getValue(int row, int column) {
		if (row < 0 || row >= rows.length || column < 0 || column >= rows[row].length) {
			return null;
		}
		return rows[row][column];
	}
}
