package unnamed;

import Services.Point32;
import geometry.Point;

/**
 * A place the scene of a document is viewed from. The cost of an item seen from here is its distance from the
 * viewpoint to the item's edge, in whole scene units (0 for an item around the viewpoint).
 */
public class Viewpoint {

	private final String name;
	private final Point position;
	private final boolean cullNearby;
	private boolean forced;

	/**
	 * A viewpoint at {@code position}.
	 *
	 * @param cullNearby whether items closer than {@link Workspace#minDistance} are left out as too near
	 */
	public Viewpoint(String name, Point32 position, boolean cullNearby) {
		this.name = name;
		this.position = new Point(position);
		this.cullNearby = cullNearby;
	}

	public String getName() {
		return name;
	}

	/** The position, as a copy. */
	public Point getPosition() {
		return new Point(position);
	}

	/** Whether the viewpoint can be planned from: its position is a finite point. */
	public boolean isActive() {
		return Double.isFinite(position.x + position.y + position.z);
	}

	/** Marks the next plan as forced: made again even if nothing moved. */
	public void setForced(boolean forced) {
		this.forced = forced;
	}

	/** Whether items closer than {@link Workspace#minDistance} are culled (left out as too near). */
	public boolean cullsNearby() {
		return cullNearby;
	}

	/** The cost of {@code geometry}: its distance from here to its edge, rounded, never below 0. */
	public int costOf(GeometryData geometry) {
		double d = CameraMath.distance(position, geometry.getCenter()) - geometry.getRadius();
		return (int) Math.min(Integer.MAX_VALUE, Math.max(0, Math.round(d)));
	}

	/** Whether {@code bounds} lie within {@code maxCost} of the viewpoint. */
	public boolean isWithin(GeometryData bounds, int maxCost) {
		return GeometryData.isValid(bounds) && costOf(bounds) <= maxCost;
	}

	@Override
	public String toString() {
		return name;
	}
}
