package unnamed;

import java.nio.file.Path;

import javafx.scene.media.Media;

/**
 * A video file of a media container: its name is the file's name, its media is made for playing when asked.
 */
public class VideoItem implements Named {

	private final Path path;

	/** The video in the file {@code path}. */
	public VideoItem(Path path) {
		this.path = path;
	}

	@Override
	public String getName() {
		return path.getFileName().toString();
	}

	/** The file of the video. */
	public Path getPath() {
		return path;
	}

	/** The video as media to play. */
	public Media getMedia() {
		return new Media(path.toUri().toString());
	}
}
