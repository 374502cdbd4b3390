package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter
{
    final ResizableView view;

    ResizeListener(ResizableView owner)
    {
        view = owner;
    }

    @Override
    public void componentResized(ComponentEvent event)
    {
        view.relayout();
    }
}
