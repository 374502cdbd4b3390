package unnamed;

/**
 * An entity with a string description.
 */
interface Described
{
	@Override
	String toString();
}
