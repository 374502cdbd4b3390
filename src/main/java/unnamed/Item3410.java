package unnamed;

/** The item of type 3410, made by {@link ItemParser}. */
public class Item3410 extends PlainItem {

	public Item3410() {
		super(3410);
	}
}
