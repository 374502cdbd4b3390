package unnamed;

/** The item of type 3205, made by {@link ItemParser}. */
public class Item3205 extends PlainItem {

	public Item3205() {
		super(3205);
	}
}
