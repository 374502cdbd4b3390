package textures;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.jogamp.java3d.ImageComponent;
import org.jogamp.java3d.ImageComponent2D;
import org.jogamp.java3d.Texture;
import org.jogamp.java3d.Texture2D;

import unnamed.Log;

/**
 * A texture read from an image file for a Java 3D appearance; it holds no texture when the file cannot be read.
 */
public class TextureHolder {

	private final Path file;
	private final Texture texture;

	private TextureHolder(Path file, Texture texture) {
		this.file = file;
		this.texture = texture;
	}

	/**
	 * Reads the texture at {@code texturePath}, taken relative to {@code basePath} (a folder); without a texture
	 * path {@code basePath} is the image file itself.
	 */
	public static TextureHolder load(Path basePath, Path texturePath) {
		Path file = texturePath == null ? basePath : basePath.resolve(texturePath);
		Texture texture = null;
		try {
			BufferedImage image = Files.isRegularFile(file) ? ImageIO.read(file.toFile()) : null;
			if (image != null) {
				Texture2D texture2d = new Texture2D(Texture.BASE_LEVEL, Texture.RGBA, image.getWidth(), image.getHeight());
				texture2d.setImage(0, new ImageComponent2D(ImageComponent.FORMAT_RGBA, image));
				texture = texture2d;
			} else {
				Log.logger.error("no texture image in " + file);
			}
		} catch (IOException e) {
			Log.logger.error("cannot read texture " + file + ": " + e.getMessage());
		}
		return new TextureHolder(file, texture);
	}

	/** Whether the texture was read. */
	public boolean isLoaded() {
		return texture != null;
	}

	/** The texture, or null when it could not be read. */
	public Texture getTexture() {
		return texture;
	}

	@Override
	public String toString() {
		return file.toString();
	}
}
