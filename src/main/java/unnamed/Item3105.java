package unnamed;

/** The item of type 3105, made by {@link ItemParser}. */
public class Item3105 extends PlainItem {

	public Item3105() {
		super(3105);
	}
}
