package unnamed;

/** The item of type 3413, made by {@link ItemParser}. */
public class Item3413 extends PlainItem {

	public Item3413() {
		super(3413);
	}
}
