package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javafx.application.Platform;

/**
 * Keeps the video pane of the media dialog as large as the panel that shows it.
 */
class FxPanelComponentListener extends ComponentAdapter {

	final MediaListDialog dialog;

	FxPanelComponentListener(MediaListDialog owner) {
		dialog = owner;
	}

	@Override
	public void componentResized(ComponentEvent event) {
		int width = dialog.fxPanel.getWidth();
		int height = dialog.fxPanel.getHeight();
		Platform.runLater(() -> dialog.videoPane.setPrefSize(width, height));
	}
}
