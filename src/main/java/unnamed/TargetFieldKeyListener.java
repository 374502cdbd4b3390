package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Updates a {@link ConverterFrame} for the folder typed in its target field when Enter is pressed there
 * (in the matching mode, the files are matched against the new folder).
 */
class TargetFieldKeyListener extends KeyAdapter {

	final ConverterFrame frame;

	TargetFieldKeyListener(ConverterFrame owner) {
		frame = owner;
	}

	@Override
	public void keyReleased(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.VK_ENTER)
			frame.updateState(0);
	}
}
