package unnamed;

/** The item of type 3204, made by {@link ItemParser}. */
public class Item3204 extends PlainItem {

	public Item3204() {
		super(3204);
	}
}
