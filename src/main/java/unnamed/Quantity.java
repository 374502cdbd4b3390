package unnamed;

/**
 * A quantity of a scene item's property: a value in a unit (a {@link CellType} under the name the item classes
 * use).
 *
 * @param <U> the type of the unit
 */
public class Quantity<U extends Bounds2> extends CellType<U> {

	/**
	 * @param unit  the unit
	 * @param value the value in that unit
	 */
	public Quantity(U unit, double value) {
		super(unit, value);
	}
}
