package unnamed;

import Services.Matrix4;

/**
 * An entry found by a batch run, as an artifact.
 */
public class ResultEntry extends Artifact {

	/** The entry {@code item}; its transform {@code transform} is not kept, as nothing reads it back. */
	public ResultEntry(Column3 item, Matrix4 transform) {
		super(item);
	}
}
