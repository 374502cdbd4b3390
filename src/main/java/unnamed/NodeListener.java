/*
 * Listener notified with a NodeChangeEvent when a node is added, removed or changed.
 */
package unnamed;

import java.util.EventListener;

public interface NodeListener extends EventListener
{
    void nodeAdded(NodeChangeEvent info);

    void nodeRemoved(NodeChangeEvent info);

    void nodeChanged(NodeChangeEvent info);
}
