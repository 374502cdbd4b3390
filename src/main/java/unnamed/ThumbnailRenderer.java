package unnamed;

import imaging.BufferHandle;
import imaging.keys.ImageKeyFactory;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.CompletableFuture;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

/**
 * Draws a file of an {@link ImageBrowser} as its name under its thumbnail. A thumbnail that is not yet in the
 * browser's cache is loaded in the background while the file is shown (when previews are on), and the visible
 * rows are drawn again once it is there. The browser is attached to the file's image buffer, so the buffer keeps
 * the pixels of the rows it shows.
 */
class ThumbnailRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;
	final ImageBrowser browser;

	ThumbnailRenderer(ImageBrowser owner) {
		browser = owner;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		super.getListCellRendererComponent(list, ((File) value).getName(), index, false, cellHasFocus);
		setVerticalTextPosition(BOTTOM);
		setHorizontalTextPosition(CENTER);
		setPreferredSize(browser.preferredSize);
		BufferHandle handle = ImageKeyFactory.forFile((File) value);
		BufferedImage image = ImageBrowser.imageCache.get(handle.toString());
		setIcon(image == null ? null : new ImageIcon(image));
		if (image == null && browser.previewCheckBox.isSelected()) {
			handle.attach(browser);
			CompletableFuture.supplyAsync(() -> browser.loadThumbnail(handle, index)).thenRun(() -> {
				if (ImageBrowser.imageCache.containsKey(handle.toString()))
					browser.scheduleLoad();
			});
		}
		return this;
	}
}
