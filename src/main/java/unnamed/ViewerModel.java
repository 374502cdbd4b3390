package unnamed;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.w3c.dom.Element;

/**
 * The model of a viewer panel: the view of a file (its session) in a view variant ({@link ExportVariant#READ} or
 * {@link ExportVariant#WRITE}, with a selection or without). The changes of the variant make a history: the
 * primary command takes the last one back, the secondary command does it again. The sessions viewed before can
 * be gone back to. A model whose file may not be written is locked. The panels that show the model are told of
 * its events ({@link ItemEvent2}).
 */
public class ViewerModel extends CursorTracker {

	private static final long serialVersionUID = 1L;

	private final List<PanelCallbacks> panels = new CopyOnWriteArrayList<>();
	private final Deque<ExportVariant> undo = new ArrayDeque<>();
	private final Deque<ExportVariant> redo = new ArrayDeque<>();
	private final Deque<FileEntry2> sessions = new ArrayDeque<>();
	private FileEntry2 session;
	private ExportVariant view = ExportVariant.READ;
	private boolean locked;
	private boolean tracking;
	private boolean collapsed;

	/** Tells {@code panel} of the model's events. */
	public void attachPanel(PanelCallbacks panel) {
		panels.add(panel);
	}

	public void detachPanel(PanelCallbacks panel) {
		panels.remove(panel);
	}

	private void fire(EventType2 type) {
		ItemEvent2 event = new ItemEvent2(this, type);
		panels.forEach(p -> p.handleEvent(event));
	}

	public FileEntry2 getSession() {
		return session;
	}

	/** Views {@code entry} (none for null) in the read variant, with an empty history. */
	public void setSession(FileEntry2 entry) {
		if (session != null)
			sessions.push(session);
		session = entry;
		view = ExportVariant.READ;
		undo.clear();
		redo.clear();
		update();
		fire(EventType2.EVT_TYPE_HISTORY_CHANGE);
		fire(EventType2.EVT_TYPE_FINISHED);
	}

	/** Views the session viewed before this one again, when there was one. */
	public void navigateHistory() {
		if (sessions.isEmpty())
			return;
		FileEntry2 previous = sessions.pop();
		session = null;
		setSession(previous);
	}

	/** The model itself, as the context of its view. */
	public ViewerModel getContext() {
		return this;
	}

	/** The model itself, as the state of its view ({@link #update()}). */
	public ViewerModel getState() {
		return this;
	}

	/** Reads again whether the session's file may be written: the model is locked when it may not. */
	public void update() {
		locked = session != null && (session.getPath() == null || !Files.isWritable(session.getPath()));
	}

	public boolean isLocked() {
		return locked;
	}

	/** Whether the variant was changed since the session was set. */
	public boolean isModified() {
		return !undo.isEmpty();
	}

	public ExportVariant getView() {
		return view;
	}

	/** Views the session in {@code variant}; the change goes into the history. */
	public void setView(ExportVariant variant) {
		undo.push(view);
		redo.clear();
		view = variant;
		fire(EventType2.EVT_TYPE_HISTORY_CHANGE);
	}

	public boolean isWriteMode() {
		return view.hasWrite();
	}

	public boolean isSelectionOn() {
		return view.hasSelection();
	}

	/** Takes the last change of the variant back. */
	public void runPrimaryCommand() {
		if (undo.isEmpty())
			return;
		redo.push(view);
		view = undo.pop();
		fire(EventType2.EVT_TYPE_HISTORY_CHANGE);
	}

	/** Does the change taken back last again. */
	public void runSecondaryCommand() {
		if (redo.isEmpty())
			return;
		undo.push(view);
		view = redo.pop();
		fire(EventType2.EVT_TYPE_HISTORY_CHANGE);
	}

	/** The variants the primary command goes back to, the next one first. */
	public String[] getPrimaryCommandNames() {
		return undo.stream().map(ExportVariant::toString).toArray(String[]::new);
	}

	/** The variants the secondary command goes on to, the next one first. */
	public String[] getSecondaryCommandNames() {
		return redo.stream().map(ExportVariant::toString).toArray(String[]::new);
	}

	public boolean isTracking() {
		return tracking;
	}

	public void setTracking(boolean tracking) {
		this.tracking = tracking;
	}

	public boolean isCollapsed() {
		return collapsed;
	}

	/** Collapses the view (it is hidden) or expands it. */
	public void setCollapsed(boolean collapsed) {
		this.collapsed = collapsed;
		setVisible(!collapsed);
	}

	/** Lets the session go, keeping it for the history. */
	public void deactivate() {
		if (session != null)
			sessions.push(session);
		session = null;
		fire(EventType2.EVT_TYPE_FINISHED);
	}

	/**
	 * Takes the state of {@code node} over: its attributes {@code session} (the path of the file), {@code write},
	 * {@code selection}, {@code tracking}, {@code collapsed} and {@code active}.
	 *
	 * @param listener the task the state is read in; not used
	 */
	public void loadFromXml(Element node, Task listener) {
		String path = node.getAttribute("session");
		setSession(path.isEmpty() ? null : new FileEntry2(Paths.get(path), null));
		ExportVariant variant = Boolean.parseBoolean(node.getAttribute("write")) ? ExportVariant.WRITE : ExportVariant.READ;
		view = variant.withSelection(Boolean.parseBoolean(node.getAttribute("selection")));
		tracking = Boolean.parseBoolean(node.getAttribute("tracking"));
		setCollapsed(Boolean.parseBoolean(node.getAttribute("collapsed")));
		setActive(!"false".equals(node.getAttribute("active")));
		fire(EventType2.EVT_TYPE_FINISHED);
	}
}
