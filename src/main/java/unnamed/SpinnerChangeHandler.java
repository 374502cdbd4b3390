package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Names the scans of a {@link ScanImportFrame} anew when its start number changes.
 */
class SpinnerChangeHandler implements ChangeListener {

	final ScanImportFrame frame;

	SpinnerChangeHandler(ScanImportFrame owner) {
		frame = owner;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		frame.updateOptions();
	}
}
