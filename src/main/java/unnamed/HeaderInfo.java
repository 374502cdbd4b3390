package unnamed;

/** What the head of an item in a document names (see {@link ItemParser}): its type id, its class and the item read. */
public class HeaderInfo {

	int id = -1;
	Class<? extends Column3> itemClass;
	Column3 item;
}
