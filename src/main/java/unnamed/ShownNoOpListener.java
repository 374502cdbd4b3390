/*
 * Holds a reference to its host and reacts to the host being shown with no action.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ShownNoOpListener extends ComponentAdapter
{
    @Override
    public void componentShown(ComponentEvent event)
    {
    }

    final NoOpHost host;

    ShownNoOpListener(NoOpHost owner)
    {
        host = owner;
    }
}
