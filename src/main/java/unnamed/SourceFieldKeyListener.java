package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Scans the folder typed in the source field of a {@link ConverterFrame} when Enter is pressed there.
 */
class SourceFieldKeyListener extends KeyAdapter {

	final ConverterFrame frame;

	SourceFieldKeyListener(ConverterFrame owner) {
		frame = owner;
	}

	@Override
	public void keyReleased(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.VK_ENTER)
			frame.updateState(1);
	}
}
