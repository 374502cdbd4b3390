package unnamed;

/** The item of type 3426, made by {@link ItemParser}. */
public class Item3426 extends PlainItem {

	public Item3426() {
		super(3426);
	}
}
