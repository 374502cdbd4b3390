package unnamed;

/** The item of type 3412, made by {@link ItemParser}. */
public class Item3412 extends PlainItem {

	public Item3412() {
		super(3412);
	}
}
