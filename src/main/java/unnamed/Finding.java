/*
 * Describes one reported finding by category, hidden flag, key, line and named listeners.
 */
package unnamed;

import java.util.EventListener;
import java.util.Map;

public interface Finding {

    Category getCategory();

    boolean isHidden();

    String getKey();

    int getLine();

    Map<String, EventListener> getExtras();

}
