package unnamed;

/** The item of type 3414, made by {@link ItemParser}. */
public class Item3414 extends PlainItem {

	public Item3414() {
		super(3414);
	}
}
