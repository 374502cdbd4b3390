package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Follows the selection of the scan table of a {@link ScanImportFrame}: its remove button and tool tip.
 */
class SelectionHandler implements ListSelectionListener {

	final ScanImportFrame frame;

	SelectionHandler(ScanImportFrame owner) {
		frame = owner;
	}

	@Override
	public void valueChanged(ListSelectionEvent event) {
		if (!event.getValueIsAdjusting()) {
			frame.updateRemoveTooltip(frame.scanModel.getTable());
		}
	}
}
