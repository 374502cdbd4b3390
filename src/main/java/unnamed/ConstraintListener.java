package unnamed;

import java.util.function.Consumer;

/**
 * Passes constraint changes of an item being edited to it: a new radius, or a new cuboid to rebuild its solid from.
 */
public class ConstraintListener {
	private final Column3 target;
	private final Consumer<Double> radiusHandler;
	private final Consumer<Cuboid> cuboidHandler;
	private ItemConstraints constraints;

	public ConstraintListener(Column3 target, Consumer<Double> radiusHandler, Consumer<Cuboid> cuboidHandler) {
		this.target = target;
		this.radiusHandler = radiusHandler;
		this.cuboidHandler = cuboidHandler;
	}

	/** The item being edited. */
	public Column3 getTarget() {
		return target;
	}

	/** The constraints the listener was added to, or null. */
	public ItemConstraints getConstraints() {
		return constraints;
	}

	void setConstraints(ItemConstraints constraints) {
		this.constraints = constraints;
	}

	/** The constraints set a new radius. */
	public void radiusChanged(double radius) {
		if (radiusHandler != null) radiusHandler.accept(radius);
	}

	/** The constraints made a new cuboid. */
	public void cuboidChanged(Cuboid cuboid) {
		if (cuboidHandler != null) cuboidHandler.accept(cuboid);
	}
}
