package Services;

/**
 * A point in space of either precision: {@link Point32} and {@link Point33} are ones (the same type as
 * {@link geometry.GeoPoint}, under the name the item classes use).
 */
public interface GeoPoint extends geometry.GeoPoint {
}
