package unnamed;

import java.awt.Component;

/**
 * A panel that shows a viewer model ({@link ViewerModel}): the model tells it of its events.
 */
public interface PanelCallbacks extends ItemListener2 {

	/** The item source the panel shows. */
	ItemSource getRecord();

	/** The component that shows the view. */
	Component getViewComponent();
}
