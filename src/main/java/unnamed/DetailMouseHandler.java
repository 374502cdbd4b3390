package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * A mouse listener that handles presses in the parts table
 * of the {@link PartEditorFrame}. It opens context requests for entries and parts
 * and opens the entry list frame for a layer.
 */
class DetailMouseHandler implements MouseListener {

	/**
	 * The detail editor dialog owning this handler.
	 */
	final PartEditorFrame owner;

	/**
	 * Creates a new detail mouse handler for the specified detail editor.
	 *
	 * @param owner the detail editor dialog
	 */
	DetailMouseHandler(PartEditorFrame owner) {
		this.owner = owner;
	}

	@Override
    public void mouseReleased(MouseEvent paramMouseEvent) {
    }

    /**
     * Handles mouse presses in the parts table.
     * <p>On right‑click (button 3):
     * <ul>
     *   <li>If the column is 0 – opens a context request for the selected entry.</li>
     *   <li>If the column is 1 – opens a context request for the selected part.</li>
     *   <li>If the column is 2 – opens a {@link EntryListFrame} for the selected layer.</li>
     * </ul>
     * </p>
     *
     * @param paramMouseEvent the mouse event
     */
    @Override
    public void mousePressed(MouseEvent paramMouseEvent) {
        Services.Point4 localPoint = new Services.Point4(paramMouseEvent.getX(), paramMouseEvent.getY());
        String[] strTable = EntryListFrame.getStringTable();
        int i = 0;
        String[] localNode = strTable;
        i++;
        switch (paramMouseEvent.getButton()) {
        case 1:
            if (localNode == null) break;
            return;
        case 3:
            break;
        default:
            return;
        }
        int row = this.owner.pointTable.getSelectedRow();
        int col = this.owner.pointTable.getSelectedColumn();
        if (col == 0) {
            int value = (Integer) this.owner.pointTable.getValueAt(row, col);
            ScheduleItem entry = this.owner.canvas.findScheduleItem("" + value);
            new ContextRequest(this.owner.pointTable, entry, (int) localPoint.x, (int) localPoint.y).show();
            if (localNode != null) return;
        }
        if (col == 1) {
            String name = (String) this.owner.pointTable.getValueAt(row, col);
            Document2 doc = this.owner.partsByName.get(name);
            new ContextRequest(this.owner.pointTable, doc, (int) localPoint.x, (int) localPoint.y).show();
            if (localNode != null) return;
        }
        if (col == 2) {
            String layerName = (String) this.owner.pointTable.getValueAt(row, col);
            Layer3 layer = this.owner.layersByName.get(layerName);
            new EntryListFrame(this.owner.project, layer).setVisible(true);
        }
    }

    /**
     * No action performed.
     *
     * @param paramMouseEvent the mouse event
     */
    @Override
    public void mouseClicked(MouseEvent paramMouseEvent) {
    }

    /**
     * No action performed.
     *
     * @param paramMouseEvent the mouse event
     */
    @Override
    public void mouseEntered(MouseEvent paramMouseEvent) {
    }

    /**
     * No action performed.
     *
     * @param paramMouseEvent the mouse event
     */
    @Override
    public void mouseExited(MouseEvent paramMouseEvent) {
    }
}
