package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Scans the source folder of a {@link ConverterFrame} again when another scan mode is chosen.
 */
class ScanModeItemListener implements ItemListener {

	final ConverterFrame frame;

	ScanModeItemListener(ConverterFrame owner) {
		frame = owner;
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED)
			frame.updateState(1);
	}
}
