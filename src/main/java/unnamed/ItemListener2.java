/*
 * Callback for ItemEvent2 objects; as an EventListener it fits standard listener lists.
 */
package unnamed;

import java.util.EventListener;

public interface ItemListener2 extends EventListener {
  void handleEvent(ItemEvent2 itemEvent2);
}
