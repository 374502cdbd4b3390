package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import Services.Point33;

/**
 * A project entry that holds media files: images and videos, in the order they were added. A file whose
 * suffix is one of {@link #VIDEO_SUFFIXES} is a video, any other an image.
 */
public class MediaContainer extends Column3 {

	/** The type id of media containers. */
	public static final int TYPE_ID = 3440;
	/** The suffixes of video files. */
	public static final List<String> VIDEO_SUFFIXES = List.of("mp4", "m4v", "flv");

	private final List<MediaFile> items = new ArrayList<>();

	@Override
	public int getTypeId() {
		return TYPE_ID;
	}

	@Override
	protected List<Point33> getOutline() {
		return Collections.emptyList();
	}

	/**
	 * Adds the media file {@code path}.
	 *
	 * @param again  whether a file already held is added once more (else its index is given back)
	 * @param notify whether the views of the project are told
	 * @return the index of the file's item
	 */
	public int addFile(Path path, boolean again, boolean notify) {
		if (!again) {
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).getPath().equals(path))
					return i;
			}
		}
		String name = path.getFileName().toString();
		String suffix = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
		items.add(VIDEO_SUFFIXES.contains(suffix) ? new VideoItem(path) : new ImageItem(path));
		changed(notify);
		return items.size() - 1;
	}

	/** Removes the item at {@code index}; {@code notify}: whether the views of the project are told. */
	public void removeItem(int index, boolean notify) {
		items.remove(index);
		changed(notify);
	}

	/** The items, in the order they were added. */
	public List<Named> getMediaItems() {
		return Collections.unmodifiableList(items);
	}

	private void changed(boolean notify) {
		markChanged();
		if (notify)
			refreshView();
	}
}
