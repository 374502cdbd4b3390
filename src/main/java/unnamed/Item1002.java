package unnamed;

/** The item of type 1002, made by {@link ItemParser}. */
public class Item1002 extends PlainItem {

	public Item1002() {
		super(1002);
	}
}
