package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import Services.Matrix3;

class ExportUtilsTest {

	@TempDir
	Path dir;

	/** A translation by (x, y, z). */
	private static Matrix3 translation(double x, double y, double z) {
		Matrix3 m = AngleCalculator.identity();
		m.setTranslation(new Services.Vector3(x, y, z));
		return m;
	}

	private Path model(String name, String options) throws Exception {
		Path file = Files.writeString(dir.resolve(name), "model");
		Files.writeString(dir.resolve(name + ItemOptions.SUFFIX), options);
		return file;
	}

	@Test
	void buildsTheImportMatrixFromUnitCalibrationAndProject() throws Exception {
		String stored = "kind=ImportedFiles\nmatrix=1 0 0 10 0 1 0 20 0 0 1 30 0 0 0 1\n";
		Path msz = model("pump.msz", stored);
		Path obj = model("pipe.obj", stored);

		// an MSZ file of millimetres: scaled to metres, then moved by its stored calibration
		Matrix3 expected = translation(10, 20, 30);
		expected.setScale(0.001);
		assertTrue(expected.epsilonEquals(ExportUtils.buildResult(ExportFormat.MSZ, msz, FormatSpec.WORLD, 0.001, null), 1e-12));

		// other kinds keep no calibration; world coordinates are taken into a project placed at x = 100
		CoordinateConverter project = new CoordinateConverter("site", dir, translation(100, 0, 0));
		assertTrue(translation(-100, 0, 0).epsilonEquals(ExportUtils.buildResult(ExportFormat.OBJ, obj, FormatSpec.WORLD, 1.0, project), 1e-12));
	}

	@Test
	void leavesOutCalibrationsThatCannotBeRead() throws Exception {
		Path missing = dir.resolve("none.msz");
		Path shortMatrix = model("short.msz", "kind=ImportedFiles\nmatrix=1 0 0 10 0 1 0 20 0 0 1 30 0 0 0\n");
		Path otherKind = model("tags.msz", "kind=TagElements\nmatrix=1 0 0 10 0 1 0 20 0 0 1 30 0 0 0 1\n");
		for (Path file : new Path[] { missing, shortMatrix, otherKind, null }) {
			assertTrue(AngleCalculator.identity().epsilonEquals(ExportUtils.buildResult(ExportFormat.MSZ, file, null, 1.0, null), 1e-12),
					String.valueOf(file));
		}
	}
}
