package unnamed;

import java.util.EventListener;

/**
 * Told when the path chosen for a project changes.
 */
public interface ProjectListener extends EventListener {

	void onSelectionChanged(ChangeEvent2 e);
}
