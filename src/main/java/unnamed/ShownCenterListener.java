/*
 * Each time the child window is shown, centers it over the current context's parent window and
 * then lays out its content; hiding does nothing.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ShownCenterListener extends ComponentAdapter
{
    @Override
    public void componentShown(ComponentEvent event)
    {
        AppContext3 context = AppContext3.current();
        window.setLocationRelativeTo(context.getParentWindow());
        window.layoutContent();
    }

    @Override
    public void componentHidden(ComponentEvent event)
    {
    }

    final ChildWindow window;

    ShownCenterListener(ChildWindow owner)
    {
        window = owner;
    }
}
