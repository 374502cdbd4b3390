package unnamed;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;

import javax.xml.parsers.ParserConfigurationException;

import org.jogamp.vecmath.Quat4d;
import org.jogamp.vecmath.Vector3d;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import Services.Matrix3;

/**
 * An XML file that holds a camera pose, as {@link PoseFileUpdater} writes it: an element whose four child
 * elements hold the rotation as a quaternion (x, y, z, w), and an element whose three child elements hold the
 * position (x, y, z).
 */
public class PoseFile {

	private final Path path;
	private Matrix3 pose;

	public PoseFile(Path path) {
		this.path = path;
	}

	/**
	 * Reads the pose.
	 *
	 * @param handler  told when the file was read or could not be (null: a failure is logged)
	 * @param progress told the part read (may be null)
	 * @param filter   chooses the elements read, by tag name (null: all)
	 * @return whether the pose was read
	 */
	public boolean load(LoadHandler handler, LoadProgress progress, LoadFilter filter) {
		Exception error = null;
		try {
			NodeList elements = FileStore2.newDocumentBuilder().parse(path.toFile())
					.getElementsByTagName("*");
			double[] rotation = null;
			double[] position = null;
			for (int i = 0; i < elements.getLength(); i++) {
				Element element = (Element) elements.item(i);
				double[] values = filter == null || filter.accept(element.getTagName()) ? values(element) : null;
				if (values != null && values.length == 4 && rotation == null) {
					rotation = values;
				} else if (values != null && values.length == 3 && position == null) {
					position = values;
				}
				if (progress != null) {
					progress.progress((i + 1) / (float) elements.getLength());
				}
			}
			if (rotation == null || position == null) {
				throw new IOException("no rotation and position in the pose " + path);
			}
			Matrix3 m = new Matrix3();
			m.set(new Quat4d(rotation), new Vector3d(position), 1);
			this.pose = m;
		} catch (IOException | SAXException | ParserConfigurationException e) {
			error = e;
		}
		if (handler != null) {
			handler.loaded(path, error);
		} else if (error != null) {
			Log.logger.error("cannot read the pose " + path + ": " + Log.describe(error));
		}
		return error == null;
	}

	/** The numbers held by the child elements of {@code element}; null when it has none or one is no number. */
	private static double[] values(Element element) {
		NodeList children = element.getChildNodes();
		double[] values = new double[children.getLength()];
		int count = 0;
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i) instanceof Element child) {
				try {
					values[count++] = Double.parseDouble(child.getTextContent().trim());
				} catch (NumberFormatException e) {
					return null;
				}
			}
		}
		return count == 0 ? null : Arrays.copyOf(values, count);
	}

	/** The pose read, or null before it was read. */
	public Matrix3 getPose() {
		return pose;
	}
}
