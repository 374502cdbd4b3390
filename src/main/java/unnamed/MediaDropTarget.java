/*
 * Accepts drops carrying a file list as a copy and hands each file, in list order, to the dialog's
 * loadFile; other drops are rejected. Any failure in reading the list or loading a file is logged
 * and ends the drop unsuccessfully.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/**
 * Takes media files dropped on the media dialog and adds each to the container it shows.
 */
class MediaDropTarget extends DropTarget {

	private static final long serialVersionUID = 1L;

	final MediaListDialog dialog;

	MediaDropTarget(MediaListDialog owner) {
		dialog = owner;
	}

	@Override
	public synchronized void drop(DropTargetDropEvent event) {
		if (!event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			event.rejectDrop();
			return;
		}
		event.acceptDrop(DnDConstants.ACTION_COPY);
		try {
			for (Object file : (List<?>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor))
				dialog.loadFile((File) file);
			// Reached only if no file threw; a failure part way through still reports the whole
			// drop as failed.
			event.dropComplete(true);
		} catch (Exception e) {
			Log.logger.error(Log.describe(e));
			event.dropComplete(false);
		}
	}
}
