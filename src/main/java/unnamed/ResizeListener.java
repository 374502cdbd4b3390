package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;

import javax.swing.JScrollPane;

class ResizeListener extends ComponentAdapter
{
    final ResizableView view;

    ResizeListener(ResizableView owner)
    {
        view = owner;
    }

    /** Builds the rows of {@code panel} anew for its new size. */
    ResizeListener(PropertyPanel panel)
    {
        view = panel::rebuild;
    }

    /** Fits the thumbnails of {@code browser} to the width of {@code scroll} and loads them again. */
    ResizeListener(ImageBrowser browser, JScrollPane scroll)
    {
        view = () -> {
            int width = scroll.getViewport().getWidth();
            browser.preferredSize = new Dimension(width, browser.preferredSize.height);
            browser.thumbnailSize = new Dimension(width, browser.thumbnailSize.height);
            ImageBrowser.imageCache.clear();
            browser.scheduleLoad();
        };
    }

    @Override
    public void componentResized(ComponentEvent event)
    {
        view.relayout();
    }
}
