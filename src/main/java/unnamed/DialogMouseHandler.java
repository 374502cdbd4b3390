package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * A {@link MouseListener} for the table in {@link EntryListFrame}.
 */
class DialogMouseHandler implements MouseListener {

	/**
	 * The entry‑list frame that owns this handler.
	 */
	final EntryListFrame owner;

	/**
	 * Constructs a new DialogMouseHandler.
	 *
	 * @param owner the entry list frame whose table this handler monitors
	 */
	DialogMouseHandler(EntryListFrame owner) {
		this.owner = owner;
	}

	/**
	 * Not used – the {@code mouseReleased} event is ignored.
	 *
	 * @param e the mouse event
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Handles mouse presses. No button triggers an action.
	 *
	 * @param paramMouseEvent the mouse event
	 */
	@Override
	public void mousePressed(MouseEvent paramMouseEvent) {
		String[] strTable = EntryListFrame.getStringTable();
		new Services.Point4(paramMouseEvent.getX(), paramMouseEvent.getY());
		String[] localNode = strTable;
		int i = 0;
		i++;
		switch (paramMouseEvent.getButton()) {
		default:
			return;
		}
	}

	/**
	 * Not used – the {@code mouseExited} event is ignored.
	 *
	 * @param paramMouseEvent the mouse event
	 */
	@Override
	public void mouseExited(MouseEvent paramMouseEvent) {
	}

	/**
	 * Not used – the {@code mouseEntered} event is ignored.
	 *
	 * @param paramMouseEvent the mouse event
	 */
	@Override
	public void mouseEntered(MouseEvent paramMouseEvent) {
	}

	/**
	 * Not used – the {@code mouseClicked} event is ignored.
	 *
	 * @param paramMouseEvent the mouse event
	 */
	@Override
	public void mouseClicked(MouseEvent paramMouseEvent) {
	}
}
