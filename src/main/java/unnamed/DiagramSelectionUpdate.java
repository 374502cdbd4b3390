package unnamed;

import java.util.Set;

/**
 * A change of the items selected in a diagram: what kind of change it is and the items selected after it.
 */
public interface DiagramSelectionUpdate {

	/** The kind of change. */
	SelectionUpdateType getUpdateType();

	/** The items selected after the change. */
	Set<Column3> getSelectedItems();
}
