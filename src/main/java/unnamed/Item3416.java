package unnamed;

/** The item of type 3416, made by {@link ItemParser}. */
public class Item3416 extends PlainItem {

	public Item3416() {
		super(3416);
	}
}
