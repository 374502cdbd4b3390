package unnamed;

/**
 * How a sequence is played: along the timeline, or by the camera.
 */
public enum SequenceType {
	Sequenceur_Timeline, Sequenceur_Camera
}
