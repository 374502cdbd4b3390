package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * Makes a component (and, when asked, all the components inside it) accept files dropped on it from the
 * desktop: while files are dragged over it the component shows a drag border, and a drop hands the files
 * to a {@link Listener}.
 */
public class DropHandler extends DropTarget {

	private static final long serialVersionUID = 1L;

	/** Receives the files dropped on a component. */
	public interface Listener {

		/**
		 * Called on the event thread when files are dropped.
		 *
		 * @param files the dropped files, in the order the desktop gave them
		 */
		void filesDropped(File[] files);
	}

	/** The border shown while files are dragged over a component when the caller gives none. */
	private static final Border DEFAULT_BORDER = BorderFactory.createMatteBorder(2, 2, 2, 2, new Color(0f, 0f, 1f, 0.25f));

	/** The flavor of a file list as X11 desktops send it: one URI a line. */
	private static final DataFlavor URI_LIST = uriListFlavor();

	private final Listener listener;
	private final Border dragBorder;
	private Border normalBorder;

	/** Files dropped on {@code c} or any component inside it go to {@code listener}. */
	public DropHandler(Component c, Listener listener) {
		this(c, DEFAULT_BORDER, true, listener);
	}

	/** Files dropped on {@code c} (and, when {@code recursive}, on the components inside it) go to {@code listener}. */
	public DropHandler(Component c, boolean recursive, Listener listener) {
		this(c, DEFAULT_BORDER, recursive, listener);
	}

	/**
	 * Files dropped on {@code c} (and, when {@code recursive}, on the components inside it) go to {@code listener};
	 * {@code dragBorder} is shown around {@code c} while files are dragged over it.
	 */
	public DropHandler(Component c, Border dragBorder, boolean recursive, Listener listener) {
		super(c, DnDConstants.ACTION_COPY_OR_MOVE, null, true);
		this.listener = listener;
		this.dragBorder = dragBorder != null ? dragBorder : DEFAULT_BORDER;
		if (recursive && c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				install(child);
	}

	/** Lets {@code c} and everything inside it pass its drops to this handler. */
	private void install(Component c) {
		new DropTarget(c, DnDConstants.ACTION_COPY_OR_MOVE, this, true);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				install(child);
	}

	private static boolean carriesFiles(DropTargetDragEvent e) {
		return e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
				|| (URI_LIST != null && e.isDataFlavorSupported(URI_LIST));
	}

	@Override
	public synchronized void dragEnter(DropTargetDragEvent e) {
		if (!isActive() || !carriesFiles(e)) {
			e.rejectDrag();
			return;
		}
		e.acceptDrag(DnDConstants.ACTION_COPY);
		if (getComponent() instanceof JComponent) {
			JComponent component = (JComponent) getComponent();
			if (component.getBorder() != dragBorder) {
				normalBorder = component.getBorder();
				component.setBorder(dragBorder);
			}
		}
	}

	@Override
	public synchronized void dragOver(DropTargetDragEvent e) {
		if (!isActive() || !carriesFiles(e))
			e.rejectDrag();
		else
			e.acceptDrag(DnDConstants.ACTION_COPY);
	}

	@Override
	public synchronized void dragExit(DropTargetEvent e) {
		restoreBorder();
	}

	@Override
	public synchronized void drop(DropTargetDropEvent e) {
		try {
			List<File> files = readFiles(e);
			if (files == null) {
				e.rejectDrop();
				return;
			}
			e.dropComplete(true);
			if (listener != null)
				listener.filesDropped(files.toArray(new File[0]));
		} finally {
			restoreBorder();
		}
	}

	/** Accepts the drop and reads its files; null when it carries none. */
	private static List<File> readFiles(DropTargetDropEvent e) {
		Transferable data = e.getTransferable();
		try {
			if (data.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				e.acceptDrop(DnDConstants.ACTION_COPY);
				List<File> files = new ArrayList<>();
				for (Object file : (List<?>) data.getTransferData(DataFlavor.javaFileListFlavor))
					files.add((File) file);
				return files;
			}
			if (URI_LIST != null && data.isDataFlavorSupported(URI_LIST)) {
				e.acceptDrop(DnDConstants.ACTION_COPY);
				List<File> files = new ArrayList<>();
				for (String line : data.getTransferData(URI_LIST).toString().split("\\r?\\n")) {
					line = line.trim();
					if (line.isEmpty() || line.startsWith("#"))
						continue;
					try {
						files.add(new File(new URI(line)));
					} catch (Exception ex) {
						Log.logger.debug("not a file: " + line);
					}
				}
				return files;
			}
		} catch (Exception ex) {
			Log.logger.error(Log.stackTrace(ex));
		}
		return null;
	}

	private void restoreBorder() {
		if (getComponent() instanceof JComponent && ((JComponent) getComponent()).getBorder() == dragBorder)
			((JComponent) getComponent()).setBorder(normalBorder);
	}

	private static DataFlavor uriListFlavor() {
		try {
			return new DataFlavor("text/uri-list;class=java.lang.String");
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
