package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import Services.Matrix3;
import Services.Vector3;

class ExportUtilsTest {

	@TempDir
	Path dir;

	/** A page node of the project "site" in {@link #dir}, that writes its format's name into the file it exports to. */
	private Image2 page(List<Path> exported) {
		CoordinateConverter project = new CoordinateConverter("site", dir, null);
		return (Image2) Proxy.newProxyInstance(Image2.class.getClassLoader(), new Class<?>[] { Image2.class },
				(proxy, method, args) -> switch (method.getName()) {
				case "getName" -> "Level 1";
				case "getDocument" -> project;
				case "exportTo" -> {
					exported.add((Path) args[1]);
					Files.writeString((Path) args[1], args[0].toString());
					yield true;
				}
				default -> throw new AssertionError(method.getName());
				});
	}

	/** Exports {@code page} as OBJ while {@code answer} works the save dialog; what the export returned. */
	private static boolean export(Image2 page, Consumer<JFileChooser> answer) throws Exception {
		AtomicBoolean result = new AtomicBoolean();
		Thread export = new Thread(() -> result.set(ExportUtils.exportWithNewLog(ExportFormat.OBJ, page, new Messages(null, "Export"))));
		export.start();
		JFileChooser[] chooser = new JFileChooser[1];
		while (chooser[0] == null) {
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					if (w.isShowing() && w instanceof JDialog d && d.getContentPane().getComponent(0) instanceof JFileChooser c)
						chooser[0] = c;
			});
		}
		SwingUtilities.invokeAndWait(() -> answer.accept(chooser[0]));
		export.join();
		return result.get();
	}

	@Test
	void exportsToTheFileChosenInTheSaveDialog() throws Exception {
		List<Path> exported = new ArrayList<>();
		String[] offered = new String[2];
		boolean done = export(page(exported), chooser -> {
			offered[0] = chooser.getSelectedFile().getPath();
			offered[1] = chooser.getFileFilter().getDescription();
			chooser.setSelectedFile(dir.resolve("level1.obj").toFile());
			chooser.approveSelection();
		});
		assertTrue(done);
		// the name proposed is the project's and the node's, in the folder that holds the project (it has no folder yet)
		assertEquals(dir.resolve("site_Level 1").toString(), offered[0]);
		assertEquals("Wavefront OBJ (*.obj)", offered[1]);
		assertEquals(List.of(dir.resolve("level1.obj")), exported);
		assertEquals("OBJ", Files.readString(dir.resolve("level1.obj")));
	}

	@Test
	void exportsNothingWhenTheDialogIsCancelled() throws Exception {
		List<Path> exported = new ArrayList<>();
		assertFalse(export(page(exported), JFileChooser::cancelSelection));
		assertTrue(exported.isEmpty());
	}

	/** A translation by (x, y, z). */
	private static Matrix3 translation(double x, double y, double z) {
		Matrix3 m = AngleCalculator.identity();
		m.setTranslation(new Vector3(x, y, z));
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
