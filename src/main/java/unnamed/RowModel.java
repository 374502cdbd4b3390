package unnamed;

/**
 * The row of an item tree table that shows one {@link Item2}.
 */
public class RowModel {

	private final Item2 item;

	public RowModel(Item2 item) {
		this.item = item;
	}

	@Override
	public String toString() {
		return String.valueOf(item);
	}
}
