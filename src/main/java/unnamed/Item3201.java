package unnamed;

/** The item of type 3201, made by {@link ItemParser}. */
public class Item3201 extends PlainItem {

	public Item3201() {
		super(3201);
	}
}
