package unnamed;

import java.nio.file.Path;

import javafx.scene.media.Media;

/**
 * A video file of a media container: its name is the file's name, its media is made for playing when asked.
 */
public class VideoItem extends MediaFile {

	/** The video in the file {@code path}. */
	public VideoItem(Path path) {
		super(path);
	}

	/** The video as media to play. */
	public Media getMedia() {
		return new Media(path.toUri().toString());
	}
}
