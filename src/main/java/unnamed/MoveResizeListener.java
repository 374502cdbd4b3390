/*
 * Keeps the controller's info window placed against the controller's bounds whenever the watched
 * component moves or is resized, doing nothing when that window is absent or hidden.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class MoveResizeListener extends ComponentAdapter
{
    final OwnerWindow owner;
    private final ApplicationController controller;

    MoveResizeListener(OwnerWindow owner, ApplicationController controller)
    {
        this.owner = owner;
        this.controller = controller;
    }

    @Override
    public void componentMoved(ComponentEvent event)
    {
        // Uses the controller's bounds, not the event source's, so the info window follows the
        // controller.
        if(controller.getInfoWindow() != null && controller.getInfoWindow().isVisible())
            controller.getInfoWindow().reposition(controller.getBounds());
    }

    @Override
    public void componentResized(ComponentEvent event)
    {
        if(controller.getInfoWindow() != null && controller.getInfoWindow().isVisible())
            controller.getInfoWindow().reposition(controller.getBounds());
    }
}
