package unnamed;

import java.util.EventListener;

public interface ItemListener2 extends EventListener {
  void onPairEvent(ItemEvent2 itemEvent2);
}
