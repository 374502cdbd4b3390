package unnamed;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Loads the program's icons and images: a name, within an optional group folder, is looked up on the class path
 * and then in the file system ({@code .png} is added when the name has no extension). Icons are scaled to the
 * size asked for and kept; a missing icon is an empty (transparent) one of that size, so that layouts keep their
 * size.
 */
public final class IconLoader {

	private static final Map<String, ImageIcon> icons = new ConcurrentHashMap<>();

	private IconLoader() {
	}

	/**
	 * The icon {@code name} of the group {@code group}, {@code size} pixels high.
	 *
	 * @param group the folder of the icon, or an empty text
	 * @param name  the icon's name
	 * @param size  the height in pixels
	 * @return the icon; its description is the path it was looked up under
	 */
	public static ImageIcon load(String group, String name, int size) {
		String path = pathOf(group, name);
		return icons.computeIfAbsent(path + '@' + size, key -> {
			BufferedImage image = readImage(path);
			if (image == null) {
				Log.logger.debug("icon not found: {}", path);
			}
			return toIcon(image, size, path);
		});
	}

	/**
	 * {@code image} as an icon {@code size} pixels high (its width in proportion), described as
	 * {@code description}; an empty (transparent) icon of that size when the image is null.
	 */
	static ImageIcon toIcon(BufferedImage image, int size, String description) {
		if (image == null) {
			return new ImageIcon(new BufferedImage(Math.max(size, 1), Math.max(size, 1), BufferedImage.TYPE_INT_ARGB),
					description);
		}
		Image scaled = image;
		if (size > 0 && image.getHeight() != size) {
			int width = Math.max(1, image.getWidth() * size / image.getHeight());
			scaled = image.getScaledInstance(width, size, Image.SCALE_SMOOTH);
		}
		return new ImageIcon(scaled, description);
	}

	/** Same as {@link #load(String, String, int)}. */
	public static ImageIcon loadIcon(String group, String name, int size) {
		return load(group, name, size);
	}

	/** Same as {@link #load(String, String, int)}. */
	public static ImageIcon getIcon(String group, String name, int size) {
		return load(group, name, size);
	}

	/** The icon {@code name} (a path, or a name outside any group), {@code size} pixels high. */
	public static ImageIcon getIcon(String name, int size) {
		return load("", name, size);
	}

	/** Same as {@link #getIcon(String, int)}. */
	public static ImageIcon loadIcon(String name, int size) {
		return getIcon(name, size);
	}

	/** The image {@code name} at its own size, or null when there is none. */
	public static BufferedImage getImage(String name) {
		return readImage(pathOf("", name));
	}

	/** Same as {@link #getImage(String)}. */
	public static BufferedImage loadImage(String name) {
		return getImage(name);
	}

	private static String pathOf(String group, String name) {
		String file = name == null ? "" : name;
		if (!file.isEmpty() && file.lastIndexOf('.') <= file.lastIndexOf('/')) {
			file = file + ".png";
		}
		if (group == null || group.isEmpty()) {
			return file;
		}
		return group.endsWith("/") ? group + file : group + '/' + file;
	}

	private static BufferedImage readImage(String path) {
		if (path.isEmpty()) {
			return null;
		}
		try {
			URL url = IconLoader.class.getResource(path.startsWith("/") ? path : '/' + path);
			if (url != null) {
				return ImageIO.read(url);
			}
			Path file = Paths.get(path);
			if (Files.isRegularFile(file)) {
				return ImageIO.read(file.toFile());
			}
		} catch (IOException | RuntimeException e) {
			Log.logger.warn("cannot read image {}: {}", path, e.getMessage());
		}
		return null;
	}
}
