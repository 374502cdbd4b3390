package unnamed;

/** The item of type 1004, made by {@link ItemParser}. */
public class Item1004 extends PlainItem {

	public Item1004() {
		super(1004);
	}
}
