/*
 * Holds a flag and an item list for tree listeners; setItems keeps the given list reference
 * without copying and returns this for chaining.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TreeState {
    List<TreeItem2> items = new ArrayList<>();
    boolean flagged = false;

    public TreeState(boolean flagged) {
        this.flagged = flagged;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public TreeState setItems(List<TreeItem2>items) {
        this.items = items;
        return this;
    }

    public List<TreeItem2> getItems() {
        return items;
    }
}
