package unnamed;

/** The item of type 3307, made by {@link ItemParser}. */
public class Item3307 extends PlainItem {

	public Item3307() {
		super(3307);
	}
}
