package unnamed;

/** The item of type 3415, made by {@link ItemParser}. */
public class Item3415 extends PlainItem {

	public Item3415() {
		super(3415);
	}
}
