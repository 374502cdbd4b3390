package unnamed;

/** The item of type 1005, made by {@link ItemParser}. */
public class GroupItem extends PlainItem {

	public GroupItem() {
		super(1005);
	}
}
