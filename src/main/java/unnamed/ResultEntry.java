package unnamed;

import Services.Matrix4;

/**
 * An entry found by a batch run, as an artifact, with the transform it had when it was found.
 */
public class ResultEntry extends Artifact {

	private final Matrix4 transform;

	/** The entry {@code item} with its transform {@code transform} (kept as a copy). */
	public ResultEntry(Column3 item, Matrix4 transform) {
		super(item);
		this.transform = new Matrix4(transform);
	}
}
