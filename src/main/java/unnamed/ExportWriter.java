package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The writer an export file is written through (UTF-8, buffered); the exported entries write
 * themselves into it.
 */
public class ExportWriter extends BufferedWriter {

	/** Opens (creates or empties) {@code file} for writing. */
	public ExportWriter(File file) throws IOException {
		super(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
	}

	/**
	 * Writes {@code items} (each its label, kind and points) into the file {@code fileName}, the dated name made
	 * from {@code chosenName}, the name the user chose.
	 *
	 * @return the name of the file written, or null when it could not be written
	 */
	public static String write(List<DisplayItem> items, String chosenName, String fileName) {
		try (ExportWriter writer = new ExportWriter(new File(fileName))) {
			for (DisplayItem item : items)
				item.writeTo(writer, null);
			return fileName;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
	}

	/**
	 * Writes {@code items} as a delimited table into {@code fileName}: a header line of {@code columns}, then the
	 * export values of each item in those columns, separated by {@code delimiter}.
	 *
	 * @return whether the file was written
	 */
	public static boolean write(List<DisplayItem> items, String[] columns, String fileName, String delimiter) {
		try (ExportWriter writer = new ExportWriter(new File(fileName))) {
			writer.write(String.join(delimiter, columns) + "\n");
			for (DisplayItem item : items) {
				String[] values = new String[columns.length];
				for (int i = 0; i < columns.length; i++)
					values[i] = item.getExportValue(columns[i]);
				writer.write(String.join(delimiter, values) + "\n");
			}
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}
}
