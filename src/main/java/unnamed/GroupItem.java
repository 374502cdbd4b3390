package unnamed;

/** The group item (type 1005), made by {@link ItemParser}. */
public class GroupItem extends DisplayItem {

	@Override
	public int getTypeId() {
		return 1005;
	}
}
