package unnamed;

import javax.imageio.ImageReader;
import javax.imageio.event.IIOReadProgressListener;

/**
 * Follows the reading of an image by an {@link ImageTiler}: the reading takes {@code weight} of the task's
 * progress (half of it when only one of two parts of the image is read), from where the progress stood when the
 * reading started.
 */
public class TileReadListener implements IIOReadProgressListener {

	private final ImageTiler tiler;
	private final float weight;
	private final Task task;
	private final boolean partial;
	private final ImageReader reader;

	/**
	 * @param tiler   the tiler that reads
	 * @param weight  the share of the progress the reading takes (percent per percent read)
	 * @param task    the task whose progress is set; null for none
	 * @param partial whether only a part of the image is read
	 * @param reader  the reader followed
	 */
	public TileReadListener(ImageTiler tiler, float weight, Task task, boolean partial, ImageReader reader) {
		this.tiler = tiler;
		this.weight = weight;
		this.task = task;
		this.partial = partial;
		this.reader = reader;
	}

	private void update(float percentageDone) {
		float share = partial ? weight / 2f : weight;
		tiler.updateProgress(task, true, tiler.progress, percentageDone * share, null);
	}

	@Override
	public void imageStarted(ImageReader source, int imageIndex) {
		update(0f);
	}

	@Override
	public void imageProgress(ImageReader source, float percentageDone) {
		if (source == reader) {
			update(percentageDone);
		}
	}

	@Override
	public void imageComplete(ImageReader source) {
		update(100f);
	}

	@Override
	public void readAborted(ImageReader source) {
		Log.logger.warn("reading of " + tiler.getImageName() + " aborted");
	}

	@Override
	public void sequenceStarted(ImageReader source, int minIndex) {
		Log.logger.debug("reading " + tiler.getImageName());
	}

	@Override
	public void sequenceComplete(ImageReader source) {
		Log.logger.debug("read " + tiler.getImageName());
	}

	@Override
	public void thumbnailStarted(ImageReader source, int imageIndex, int thumbnailIndex) {
		Log.logger.trace("reading a thumbnail of " + tiler.getImageName());
	}

	@Override
	public void thumbnailProgress(ImageReader source, float percentageDone) {
		Log.logger.trace("thumbnail of " + tiler.getImageName() + ": " + percentageDone + "%");
	}

	@Override
	public void thumbnailComplete(ImageReader source) {
		Log.logger.trace("read a thumbnail of " + tiler.getImageName());
	}
}
