package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

/**
 * Writes the header of a converted point cloud: the header values, the bounding box, the reduction factor, the
 * layout, the point format and, when the job's window set them, the job's output options ({@link Settings#flags}),
 * one a line.
 */
public final class AsyncIndexWriter {

	private AsyncIndexWriter() {
	}

	/** Writes the header to {@code out} and closes it. */
	public static void write(GeometryData box, OutputStream out, int reductionFactor, LayoutType layout, Settings settings,
			Settings3 header) throws IOException {
		try (PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8))) {
			header.writeTo(writer);
			writer.println(box.getMin() + " " + box.getMax());
			writer.println(reductionFactor);
			writer.println(layout);
			writer.println(settings.pointFormat);
			if (settings.flags != null)
				writer.println(settings.flags);
			if (writer.checkError()) {
				throw new IOException(settings.destination.toString());
			}
		}
	}
}
