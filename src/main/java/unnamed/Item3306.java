package unnamed;

/** The item of type 3306, made by {@link ItemParser}. */
public class Item3306 extends PlainItem {

	public Item3306() {
		super(3306);
	}
}
