package unnamed;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

/**
 * Runs one action of {@link BatchImageTool} over a list of images on a pool of worker threads. While it runs,
 * the tool's run button is disabled, its progress bar counts the finished images and its status label and log
 * area tell what happens.
 */
class BatchRunner implements Runnable {

	private final BatchImageTool tool;
	private final int parallelism;
	private final ActionType action;
	private final List<FileItem2> items;

	/**
	 * @param tool the tool that shows the progress
	 * @param parallelism the number of worker threads (at least 1)
	 * @param action the action to run
	 * @param items the images to run it on (null or empty: nothing to do)
	 */
	BatchRunner(BatchImageTool tool, int parallelism, ActionType action, List<FileItem2> items) {
		this.tool = tool;
		this.parallelism = Math.max(1, parallelism);
		this.action = action;
		this.items = items != null ? new ArrayList<>(items) : new ArrayList<>();
	}

	@Override
	public void run() {
		long start = System.currentTimeMillis();
		int total = items.size();
		if (total == 0) {
			report(action + ": no images to work on");
			return;
		}
		SwingUtilities.invokeLater(() -> {
			BatchImageTool.runButton.setEnabled(false);
			BatchImageTool.progressBar.setMinimum(0);
			BatchImageTool.progressBar.setMaximum(total);
			BatchImageTool.progressBar.setValue(0);
			BatchImageTool.statusLabel.setText(action + " 0/" + total);
		});
		report(action + ": " + total + " images, " + parallelism + " threads");
		AtomicInteger done = new AtomicInteger();
		AtomicInteger failed = new AtomicInteger();
		ExecutorService pool = Executors.newFixedThreadPool(parallelism);
		try {
			List<Future<?>> futures = new ArrayList<>();
			for (FileItem2 item : items) {
				futures.add(pool.submit(() -> {
					try {
						process(item);
					} catch (Throwable e) {
						failed.incrementAndGet();
						Log.logger.error(Log.describe(e));
						report(action + " failed: " + Log.toMessage(e));
					}
					int count = done.incrementAndGet();
					SwingUtilities.invokeLater(() -> {
						BatchImageTool.progressBar.setValue(count);
						BatchImageTool.statusLabel.setText(action + " " + count + "/" + total);
					});
				}));
			}
			for (Future<?> future : futures)
				future.get();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			report(action + " interrupted");
		} catch (Exception e) {
			Log.logger.error(Log.describe(e));
		} finally {
			pool.shutdownNow();
		}
		report(action + " done: " + done.get() + " images, " + failed.get() + " failed, "
				+ Log.formatElapsed(start));
		SwingUtilities.invokeLater(() -> BatchImageTool.runButton.setEnabled(true));
	}

	/** Runs the action on one image. */
	private void process(FileItem2 item) {
		switch (action) {
			case ADJUST:
				adjust(item);
				break;
			case REINIT:
				item.cleanup();
				break;
			case CORRECT:
				item.cleanup();
				adjust(item);
				break;
			case ROTATE:
			default:
				rotate(item);
				break;
		}
	}

	/** Turns the image file clockwise by the tool's angle, in hundredths of a full turn, and writes it back. */
	private void rotate(FileItem2 item) {
		Path file = item.reader.getPath(ExportVariant.ORIGINAL);
		float turns = ((Number) tool.angleSpinner.getValue()).floatValue() / 100;
		BufferedImage image = item.reader.readImage(ExportVariant.ORIGINAL);
		item.reader.unload();
		if (image == null || !ImageIoUtil.write(ImageIoUtil.rotate(image, turns), file, ImageFormat.forFile(file.toFile())))
			throw new IllegalStateException("cannot rotate " + file);
		report(action + ": " + item.reader.getName() + " turned by " + turns);
	}

	/** Loads the image, works out and stores its bounds, and unloads it again. */
	private static void adjust(FileItem2 item) {
		item.prepare();
		try {
			item.exportImages();
		} finally {
			item.finish();
		}
	}

	/** Logs a line and shows it in the tool's log area. */
	private void report(String message) {
		Log.logger.info(message);
		SwingUtilities.invokeLater(() -> tool.logArea.append(message + "\n"));
	}
}
