package unnamed;

/** The item of type 3427, made by {@link ItemParser}. */
public class Item3427 extends PlainItem {

	public Item3427() {
		super(3427);
	}
}
