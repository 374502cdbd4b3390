/*
 * Adds nodes to an item registry and removes them from it. An action node is replaced by a copy
 * built with the properties the registry holds for its id, and a removed action is recorded in the
 * registry history first. applyTransform reads a source filter's transform and scale and passes
 * them to the registry's static applyMatrix for the document.
 */
package unnamed;

import java.util.List;

import org.jogamp.java3d.Transform3D;

import Services.Matrix4;

public class SceneNodes {
    public static void addNode(ItemRegistry registry, Attributes2 node) {
        if (registry == null || node == null) return;

        Attributes2 result;
        // A Book has its own copy path; any other action is cast to ActiveItem, so it must be one.
        if (node instanceof Action2 action) {
            boolean deep = true;
            CopyListener listener = null;
            NodeProperties props = registry.get(action.getId()).getProperties();
            if (action instanceof Book) {
                result = NodeCopier.copy((Book) action, props, node.getAttributes());
            } else {
                result = NodeCopier.copy(((ActiveItem) action).getProperties(), props, true, node.getAttributes(), deep, listener);
            }
        } else {
            result = node;
        }

        registry.add(result);
    }

    public static void removeNode(ItemRegistry registry, Attributes2 node) {
        if (registry == null || node == null) return;

        List<Attributes2> items = registry.items();
        // Only a node already in the registry is recorded and removed.
        if (items != null && items.contains(node)) {
            if (node instanceof Action2) {
                registry.getHistory().record((Action2) node);
            }
            registry.remove(node);
        }
    }

    public static void applyTransform(MainWindow4 window, ItemSource source, Document3 document) {
        if (window == null || source == null) return;
        
        AppContext3 ctx = window.getConfig();
        // A controller and config must exist, though neither is used below.
        if (window.getController() == null || ctx == null) return;

        Filter f = source.getFilter();
        Transform3D t = f.getTransform();
        Matrix4 m = new Matrix4();
        t.get(m);
        ItemRegistry.applyMatrix(m, (float) f.getScale(), document);
    }
}
