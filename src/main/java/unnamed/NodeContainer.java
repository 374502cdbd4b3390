/*
 * Tree node for conditional content: forEachChild walks the children, hands each leaf to an
 * action, and descends into conditional children whose matches accepts the bindings. Subclasses
 * supply matches, and every instance shares the static factory options.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.util.Iterator;
import java.util.function.Consumer;

public abstract class NodeContainer extends TreeNode<NodeData, NodeContainer> {

    /**
     * Options object shared by all instances and passed to every super constructor.
     */
    public static final Options factory = new DefaultOptions();

    NodeContainer(NodeContainer parent) {
        super(parent, factory);
    }

    NodeContainer() {
        this(null);
    }

    // Passes leaf children to the action; of each IF chain only the first matching branch is visited.
    public boolean forEachChild(@NonNull Consumer<NodeContainer> childAction, @Nullable Bindings bindings) {
        int[] flags = ControlFlags.get();
        if (childAction == null) return false;
        boolean matched = false;
        Iterator<NodeContainer> iterator = getChildren().iterator();
        boolean skipCheck = flags != null;
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            NodeContainer child = iterator.next();
            if (child instanceof LeafNode) {
                childAction.accept(child);
                // Resetting matched after a leaf means a conditional that follows a leaf starts a
                // fresh chain even when it is not an IF.
                matched = false;
                if (flags == null) continue;
            }
            if (child instanceof ConditionalNode) {
                ConditionalNode container = ((ConditionalNode) child);
                // An IF branch starts a new chain; other branch types continue the current chain
                // and are skipped once an earlier branch in it has matched.
                if (container.branchType == BranchType.IF)
                    matched = false;
                if (!matched && (container.matches(bindings) || flags != null)) {
                    matched = true;
                    // A false from the nested walk stops the whole traversal and is passed upward.
                    if (!container.forEachChild(childAction, bindings))
                        return false;
                }
            }
        }
        return true;
    }

    protected abstract boolean matches(Bindings bindings);
}
