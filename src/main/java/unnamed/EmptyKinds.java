package unnamed;

/**
 * The empty list of editing kinds, for items that offer none ({@link DisplayItem#getKinds(Filter)}).
 */
public final class EmptyKinds {

	/** No kind. */
	public static final Kind[] EMPTY = new Kind[0];

	private EmptyKinds() {
	}
}
