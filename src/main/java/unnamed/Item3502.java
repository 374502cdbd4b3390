package unnamed;

/** The item of type 3502, made by {@link ItemParser}. */
public class Item3502 extends PlainItem {

	public Item3502() {
		super(3502);
	}
}
