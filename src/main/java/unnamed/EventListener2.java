package unnamed;

import java.util.EventListener;

/**
 * Marks the rows of views that follow the events of what they show.
 */
public interface EventListener2 extends EventListener {
}
