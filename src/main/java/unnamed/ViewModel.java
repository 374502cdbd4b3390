package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import Services.Matrix3;

/**
 * The stored view of an imported scan: the image file ({@link #FILE_TYPE}) and, beside it in a file of the same
 * name ending in ".view", its placement (the matrix that takes the image's centre into the project) with its
 * description and location.
 */
public class ViewModel {

	/** The format the scan images are stored in. */
	public static final ImageFormat FILE_TYPE = ImageFormat.JPG;

	private final Matrix3 matrix;
	private final String description;
	private final String location;

	public ViewModel(Matrix3 matrix, String description, String location) {
		this.matrix = matrix;
		this.description = description;
		this.location = location;
	}

	/** The placement of the scan: from the image's centre to the project's coordinates. */
	public Matrix3 getMatrix() {
		return new Matrix3(matrix);
	}

	/** The view stored beside {@code image}, or null when none is. */
	public static ViewModel read(Path image) throws IOException {
		Path file = viewFile(image);
		if (!Files.isRegularFile(file))
			return null;
		Properties p = new Properties();
		try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			p.load(in);
		}
		Matrix3 m = AngleCalculator.parseMatrix(p.getProperty("matrix", ""));
		if (m == null)
			throw new IOException(file + ": no matrix");
		return new ViewModel(m, p.getProperty("description", ""), p.getProperty("location", ""));
	}

	/** Stores the view beside {@code image}. */
	public void write(Path image) throws IOException {
		Properties p = new Properties();
		StringBuilder values = new StringBuilder();
		for (int row = 0; row < 4; row++)
			for (int col = 0; col < 4; col++)
				values.append(values.length() > 0 ? " " : "").append(matrix.getElement(row, col));
		p.setProperty("matrix", values.toString());
		p.setProperty("description", description);
		p.setProperty("location", location);
		try (Writer out = Files.newBufferedWriter(viewFile(image), StandardCharsets.UTF_8)) {
			p.store(out, null);
		}
	}

	private static Path viewFile(Path image) {
		return image.resolveSibling(image.getFileName() + ".view");
	}
}
