/*
 * Wraps an ElementData entry in a tree node and forwards the menu, item, lookup and invocation
 * interfaces to it. findFeatures, getActions and lookup first check whether the entry implements
 * the needed interface, and fall back to an empty list or null when it does not. streamItems,
 * getDescription and invoke call the entry directly, so they need an entry to be attached.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.util.Collection;
import java.util.stream.Stream;

public class NodeWrapper extends TreeNode<ElementData, NodeWrapper> implements EventListener2, ItemProvider, ActionProvider, Bindings, Highlightable {
    public NodeWrapper(@Nullable NodeWrapper parent, @Nullable ElementData node) {
        super(parent);
        // The entry may be null, as the no-argument constructor passes.
        attach(node);
    }

    public NodeWrapper() {
        this(null, null);
    }

    @Nullable
    public NodeData getNode() {
        return getData();
    }

    /**
     * Uses the type name from the base class as the label.
     */
    public String getLabel() {
        return getTypeName();
    }

    @Override
    public Stream<Button> streamItems() {
        return getData().streamItems();
    }

    @Override
    public String getDescription() {
        return getData().getDescription();
    }

    @Override
    public Collection<MenuEntry> findFeatures(@NonNull ContextMenu providers) {
        if (getData() instanceof ActionProvider) {
            return ((ActionProvider) getData()).findFeatures(providers);
        }
        // An entry without actions yields an empty list rather than null, so callers can iterate
        // the result without checking.
        return CollectionUtils.asList(new MenuEntry[0]);
    }

    @Override
    public Collection<MenuEntry> getActions(ContextRequest request) {
        if (getData() instanceof ActionProvider) {
            return ((ActionProvider) getData()).getActions(request);
        }
        return CollectionUtils.asList(new MenuEntry[0]);
    }

    @Override
    public Object lookup(String key, String... parts) {
        return getData() instanceof ItemProvider ? ((ItemProvider) getData()).lookup(key, parts) : null;
    }

    @Override
    public Object invoke(String methodName, String... args) {
        return getData().invoke(methodName, args);
    }

    public static NodeWrapper create() {
        return new NodeWrapper();
    }

    /**
     * Lets generic tree code create new wrappers of this concrete type.
     */
    @Override
    public NodeWrapper newInstance() {
        return create();
    }
}
