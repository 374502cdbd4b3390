package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A builder for creating tree structures of row models.
 */
public class TreeBuilder {

    /**
     * The registry for this tree builder.
     */
    private Settings3 registry = new Settings3();

    /**
     * Gets the registry.
     * @return the registry
     */
    public Settings3 getRegistry() {
        return registry;
    }

    /**
     * The list of rows to be included in the tree.
     */
    protected ArrayList<RowModel> rows = null;

    /**
     * Gets the list of rows.
     * @return the rows
     */
    public ArrayList<RowModel> getRows() {
        return rows;
    }

    /**
     * The owner application context.
     */
    protected AppContext2 owner;

    /**
     * Gets the owner application context.
     * @return the owner
     */
    public AppContext2 getOwner() {
        return owner;
    }

    /**
     * The list of items contained in this tree builder.
     */
    protected ArrayList<Item2> items = new ArrayList<Item2>();

    /**
     * Debug label for logging purposes.
     */
    private static final String debugLabel;

    static {
        // the label is stored encoded and decoded once when the class loads
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
            case 0:
                mask = 108;
                break;
            case 1:
                mask = 38;
                break;
            case 2:
                mask = 73;
                break;
            case 3:
                mask = 93;
                break;
            case 4:
                mask = 75;
                break;
            case 5:
                mask = 34;
                break;
            default:
                mask = 61;
                break;
            }
            chars[index] = (char) (chars[index] ^ (8 ^ mask));
            index++;
        } while (index < length);
        debugLabel = new String(chars).intern();
    }

    /**
     * Gets the list of items.
     * @return the items
     */
    public ArrayList<Item2> getItems() {
        return items;
    }

    /**
     * Constructs a TreeBuilder with the given owner application context.
     * @param ctx the application context
     */
    public TreeBuilder(AppContext2 ctx) {
        owner = ctx;
    }

    /**
     * Builds a tree from the current rows.
     * Logs a debug message and creates a tree node with a root tree item.
     * If rows are available, adds nodes for each row model.
     * 
     * @return the tree node representing the root of the tree
     */
    public TreeNode buildTree() {
        Log.logger.debug(debugLabel);
        final TreeNode root = new TreeNode();
        Item2.isDebugDisabled();
        root.setItem(new TreeItem(null));
        if (rows == null) {
            return root;
        }
        for (RowModel rowModel : rows) {
            final TreeNode entryNode = new TreeNode();
            root.addChild(entryNode);
            entryNode.setItem(new TreeItem(rowModel));
        }
        return root;
    }

    /**
     * Sets the items for this tree builder from the given list.
     * Each item is converted to a row model and added to the rows list.
     * 
     * @param itemsList the list of items; if null, the rows and items are only cleared
     */
    public void setItems(List<Item2> itemsList) {
        Item2.isDebugDisabled();
        if (rows != null) {
            rows.clear();
        }
        items.clear();
        rows = new ArrayList<RowModel>();
        if (itemsList == null) {
            return;
        }
        for (Item2 item : itemsList) {
            RowModel row = new RowModel(item);
            rows.add(row);
            items.add(item);
        }
    }

    /**
     * Finds all items from this tree builder that are of the specified kind.
     * 
     * @param kind the kind of item to find (null returns null)
     * @return a list of items of the specified kind, or null if kind is null
     */
    public List<Item2> findItemsOf(ItemKind kind) {
        Item2.getDebugEnabled();
        if (kind == null) {
            return null;
        }
        final List<Item2> resultList = new ArrayList<Item2>();
        for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
            final Item2 currentItem = items.get(itemIndex);
            if (currentItem.getSource() == kind) {
                resultList.add(currentItem);
            }
        }
        return resultList;
    }
}
