package unnamed;

/**
 * A synthetic sample of a point cloud, made on an item's surface.
 */
public class SamplePoint extends SurfacePoint {
}
