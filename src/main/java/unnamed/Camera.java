package unnamed;

/**
 * A viewpoint that a projection of the scene is traced from.
 */
public interface Camera {
}
