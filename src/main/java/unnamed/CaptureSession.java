package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BiConsumer;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.Timer;

/**
 * The recording of a source into an animated GIF file: from {@link #start} to {@link #stop}, a picture of the
 * source every {@value #FRAME_DELAY} ms is a frame of the file. The listener is told the progress: none known
 * (null) while recording, 1 when the file is written.
 */
public class CaptureSession {

	/** The time between two frames, in milliseconds. */
	public static final int FRAME_DELAY = 200;

	private final BiConsumer<Double, String> listener;
	private final Timer timer = new Timer(FRAME_DELAY, e -> captureFrame());
	private ItemSource source;
	private File outputFile;
	private ImageWriter writer;
	private ImageOutputStream output;

	/** A recording of {@code source} that tells {@code listener} its progress and message. */
	public CaptureSession(ItemSource source, BiConsumer<Double, String> listener) {
		this.source = source;
		this.listener = listener;
	}

	/**
	 * Starts recording into {@code dest} (replaced when it exists), with a first frame.
	 *
	 * @return whether the file could be made and the first frame written
	 */
	public boolean start(Path dest) {
		try {
			Files.deleteIfExists(dest);
			writer = ImageIO.getImageWritersByFormatName("gif").next();
			output = new FileImageOutputStream(dest.toFile());
			writer.setOutput(output);
			writer.prepareWriteSequence(null);
			outputFile = dest.toFile();
			writeFrame(source.capture());
		} catch (IOException | RuntimeException e) {
			Log.logger.error("cannot record into " + dest + ": " + Log.toMessage(e));
			close();
			return false;
		}
		timer.start();
		listener.accept(null, null);
		return true;
	}

	/**
	 * Stops recording and finishes the file.
	 *
	 * @return whether the file was written
	 */
	public boolean stop() {
		timer.stop();
		if (writer == null)
			return false;
		try {
			writer.endWriteSequence();
		} catch (IOException | RuntimeException e) {
			Log.logger.error("cannot finish " + outputFile + ": " + Log.toMessage(e));
			close();
			return false;
		}
		close();
		listener.accept(1.0, null);
		return true;
	}

	/** The file recorded into, or null before {@link #start}. */
	public File getOutputFile() {
		return outputFile;
	}

	/** The source recorded. */
	public ItemSource getSource() {
		return source;
	}

	/** Records {@code source} from the next frame on. */
	public void setSource(ItemSource source) {
		this.source = source;
	}

	private void captureFrame() {
		try {
			writeFrame(source.capture());
		} catch (IOException | RuntimeException e) {
			Log.logger.error("cannot record a frame into " + outputFile + ": " + Log.toMessage(e));
			stop();
		}
	}

	private void writeFrame(BufferedImage image) throws IOException {
		IIOMetadata metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), null);
		String format = metadata.getNativeMetadataFormatName();
		IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(format);
		IIOMetadataNode control = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
		if (control == null) {
			control = new IIOMetadataNode("GraphicControlExtension");
			control.setAttribute("disposalMethod", "none");
			control.setAttribute("userInputFlag", "FALSE");
			control.setAttribute("transparentColorFlag", "FALSE");
			control.setAttribute("transparentColorIndex", "0");
			root.appendChild(control);
		}
		control.setAttribute("delayTime", Integer.toString(FRAME_DELAY / 10));
		metadata.setFromTree(format, root);
		writer.writeToSequence(new IIOImage(image, null, metadata), null);
	}

	private void close() {
		try {
			if (output != null)
				output.close();
		} catch (IOException e) {
			Log.logger.error("cannot close " + outputFile + ": " + Log.toMessage(e));
		}
		if (writer != null)
			writer.dispose();
		writer = null;
		output = null;
	}
}
