package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Stops the video of the media dialog when the dialog is closed.
 */
class MediaDialogWindowListener extends WindowAdapter {

	final MediaListDialog dialog;

	MediaDialogWindowListener(MediaListDialog owner) {
		dialog = owner;
	}

	@Override
	public void windowClosing(WindowEvent event) {
		dialog.stopPlayback();
	}
}
