package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key listener on the ratio field of a {@link BatchImageTool}: on key release it checks the ratio (marking a
 * wrong one in red) and enables the run button only if the ratio is valid and the folder can be loaded.
 */
class RatioKeyListener extends KeyAdapter {

	final BatchImageTool tool;

	RatioKeyListener(BatchImageTool owner) {
		tool = owner;
	}

	@Override
	public void keyReleased(KeyEvent event) {
		tool.pathValid = tool.validateRatio(tool.ratioField);
		BatchImageTool.runButton.setEnabled(tool.loadFromPath() && tool.pathValid);
	}
}
