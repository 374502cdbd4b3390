package Services;

/**
 * A direction in space of either precision: {@link Point3} and {@link Vector3} are ones (the same type as
 * {@link geometry.Node3}, under the name the item classes use).
 */
public interface Node3 extends geometry.Node3 {
}
