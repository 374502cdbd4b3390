package unnamed;

import java.awt.image.BufferedImage;

/**
 * The outcome of preparing a render pass: its status and the image the pass draws into.
 */
public final class PrepareResult {

	private final StatusCode status;
	private BufferedImage image;

	private PrepareResult(StatusCode status, BufferedImage image) {
		this.status = status;
		this.image = image;
	}

	/** A result with the given status and no image. */
	public static PrepareResult of(StatusCode status) {
		return new PrepareResult(status, null);
	}

	/** The same image under another status. */
	public PrepareResult withStatus(StatusCode status) {
		return new PrepareResult(status, image);
	}

	public BufferedImage getImage() {
		return image;
	}

	/** Replaces the image. */
	public void setImage(BufferedImage image) {
		this.image = image;
	}

	/** Whether the preparation succeeded. */
	public boolean isSuccess() {
		return status == StatusCode.SUCCESS;
	}

	/** Whether the preparation succeeded and left an image to draw into. */
	public boolean isReady() {
		return status == StatusCode.SUCCESS && image != null;
	}
}
