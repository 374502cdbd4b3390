package unnamed;

/** The item of type 3203, made by {@link ItemParser}. */
public class Item3203 extends PlainItem {

	public Item3203() {
		super(3203);
	}
}
