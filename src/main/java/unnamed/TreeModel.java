/*
 * Keeps a list of TreeItem2 wrappers in step with model events and tells registered listeners when
 * the list changes. loadItems fills the list from model items. onAdded appends items whose project
 * is not yet present, and onRemoved drops the item whose project matches. After adds, removals and
 * failures, each listener receives a TreeState that refers to the live list. onUpdated instead
 * mirrors each item's checked flag into ConfigManager, and buildTree turns the list into a
 * TreeNode hierarchy under an empty root.
 */
package unnamed;

import annotations.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TreeModel implements ModelObserver {

    private Settings3 settings = new Settings3();

    public Settings3 getSettings() {
        return settings;
    }

    /**
     * The live list: getItems and notifyListeners hand out this same instance, so holders see
     * later changes.
     */
    protected final List<TreeItem2> items = new ArrayList<>();

    public List<TreeItem2> getItems() {
        return items;
    }

    /**
     * Projects are compared by identity (==), and the first match wins; when nothing matches the
     * result is null.
     */
    public TreeItem2 findItem(@NonNull Project type) {
        String cacheUse = ModelItem.token();
        if (items == null) {
            return null;
        }
        Iterator<TreeItem2> iterator = items.iterator();
        // without a token the first step skips the hasNext check
        boolean checkNext = cacheUse != null;
        while (true) {
            if (checkNext) {
                if (!iterator.hasNext()) {
                    return null;
                }
                checkNext = false;
                continue;
            }
            TreeItem2 item = iterator.next();
            if (item.getType() == type) {
                return item;
            }
            checkNext = true;
        }
    }

    /**
     * Listeners in registration order; addListener skips one already present by equals.
     */
    List<TreeListener> listeners = new ArrayList<>();

    /**
     * Two messages, read by onError (index 0) and onFailed (index 1).
     */
    private static final String[] errorMessages;

    // decodes the message table
    static {
        // A single pass with key 83 over length-prefixed chunks. The first length is the initial
        // chunkLength of 20, and each later length is read from the character before its chunk.
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0014';
        int offset = -1;
        outer:
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int charCount = chars.length;
            int pos = 0;
            int key = 83;
            boolean checkDone = charCount > 1;
            while (true) {
                if (!checkDone) {
                    int keyValue = key;
                    int at = pos;
                    while (true) {
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 23;
                                break;
                            case 1:
                                mask = 8;
                                break;
                            case 2:
                                mask = 115;
                                break;
                            case 3:
                                mask = 32;
                                break;
                            case 4:
                                mask = 33;
                                break;
                            case 5:
                                mask = 75;
                                break;
                            default:
                                mask = 67;
                                break;
                        }
                        // The mask cycles by position; for example, at position 0 the character is
                        // XORed with 83 ^ 23 = 68.
                        chars[at] = (char) (chars[at] ^ (keyValue ^ mask));
                        pos++;
                        // key stays 83, so the loop ends after one character and the outer loop
                        // re-checks whether the chunk is done.
                        if (key != 0) {
                            break;
                        }
                        keyValue = key;
                        at = key;
                    }
                    checkDone = true;
                    continue;
                }
                if (charCount <= pos) {
                    decoded[count++] = new String(chars).intern();
                    if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
                        break;
                    }
                    errorMessages = decoded;
                    break outer;
                }
                checkDone = false;
            }
        }
    }

    public TreeModel() {
    }

    public TreeModel(List<ModelItem> inited) {
        this();
        // Items are wrapped immediately, with this model as the owner.
        loadItems(inited);
    }

    /**
     * Builds a tree with an empty root and one child node per item.
     */
    public TreeNode buildTree() {
        String cacheUse = ModelItem.token();
        TreeNode tree = new TreeNode();
        // The root wraps null, and each child wraps one TreeItem2 in list order.
        tree.setItem(new TreeItem(null));
        if (!CollectionUtils.isEmpty(items)) {
            Iterator<TreeItem2> iterator = items.iterator();
            boolean checkNext = cacheUse != null;
            while (true) {
                if (checkNext) {
                    if (!iterator.hasNext()) {
                        return tree;
                    }
                    checkNext = false;
                } else {
                    TreeItem2 i = iterator.next();
                    TreeNode child = new TreeNode();
                    tree.addChild(child);
                    child.setItem(new TreeItem(i));
                    checkNext = true;
                }
            }
        }
        return tree;
    }

    public void loadItems(List<ModelItem> inited) {
        String cacheUse = ModelItem.token();
        // Clearing first makes each call replace the list; null or empty input leaves the model
        // with no items.
        items.clear();
        if (CollectionUtils.isEmpty(inited)) {
            return;
        }
        Iterator<ModelItem> iterator = inited.iterator();
        boolean checkNext = cacheUse != null;
        while (true) {
            if (checkNext) {
                if (!iterator.hasNext()) {
                    return;
                }
                checkNext = false;
                continue;
            }
            ModelItem m = iterator.next();
            items.add(new TreeItem2(this, m));
            checkNext = true;
        }
    }

    public void addListener(@NonNull TreeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(@NonNull TreeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onError(ModelEvent event) {
        Log.logger.error(errorMessages[0]);
    }

    @Override
    public void onAdded(ModelEvent event) {
        // A model item is appended only if no existing item has the same project instance, so an
        // item whose project is already present is ignored. Listeners are notified once after the
        // whole batch, even when nothing was added.
        event.getItems().forEach(modelItem -> {
            String cacheUse = ModelItem.token();
            Iterator<TreeItem2> iterator = getItems().iterator();
            boolean checkNext = cacheUse != null;
            while (true) {
                if (checkNext) {
                    if (!iterator.hasNext()) {
                        items.add(new TreeItem2(this, modelItem));
                        return;
                    }
                    checkNext = false;
                    continue;
                }
                if (iterator.next().getType() == modelItem.getProject()) {
                    return;
                }
                checkNext = true;
            }
        });

        notifyListeners();
    }

    @Override
    public void onRemoved(ModelEvent event) {
        event.getItems().forEach(modelItem -> {
            String cacheUse = ModelItem.token();
            // found stays null when no item's project is the same instance as the removed item's
            // project. Otherwise it holds the first match, which remove then deletes by identity
            // through TreeItem2.equals.
            TreeItem2 found = null;
            Iterator<TreeItem2> iterator = getItems().iterator();
            boolean checkNext = cacheUse != null;
            while (true) {
                if (checkNext) {
                    if (iterator.hasNext()) {
                        checkNext = false;
                        continue;
                    }
                } else {
                    TreeItem2 item = iterator.next();
                    if (item.getType() != modelItem.getProject()) {
                        checkNext = true;
                        continue;
                    }
                    found = item;
                }
                break;
            }

            items.remove(found);
        });

        notifyListeners();
    }

    @Override
    public void onUpdated(ModelEvent event) {
        event.getItems().forEach(modelItem -> {
            String cacheUse = ModelItem.token();
            // A checked item's project is added to ConfigManager; the project is removed
            // otherwise, and also after the add when the token is null. No listeners are notified
            // for updates.
            if (modelItem.isChecked()) {
                ConfigManager.instance().addItem(modelItem.getProject());
                if (cacheUse != null) {
                    return;
                }
            }
            ConfigManager.instance().removeItem(modelItem.getProject());
        });
    }

    @Override
    public void onFailed(ModelEvent event) {
        // The failure is logged, and listeners still receive the current items.
        Log.logger.error(errorMessages[1]);
        notifyListeners();
    }

    void notifyListeners() {
        // One TreeState, always unflagged and referring to the live items list, is shared by every
        // listener in this round.
        TreeState modelState = new TreeState(false).setItems(items);
        listeners.forEach(treeListener -> {
            treeListener.onChanged(modelState);
        });
    }

}
