package unnamed;

/** The item of type 3418, made by {@link ItemParser}. */
public class Item3418 extends PlainItem {

	public Item3418() {
		super(3418);
	}
}
