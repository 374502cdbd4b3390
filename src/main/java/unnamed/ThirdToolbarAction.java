package unnamed;

import java.awt.Component;
import java.nio.file.Path;

import javax.swing.JFileChooser;

/**
 * The open button of the main window: loads the schedule and library of a project folder the user chooses (see
 * {@link MainWindow4#loadFromFile}).
 */
public class ThirdToolbarAction extends ToolbarAction {

	public ThirdToolbarAction(MainWindow4 window, String command, Component parent) {
		super(window, command, parent);
	}

	@Override
	protected void run() {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
			return;
		Path folder = chooser.getSelectedFile().toPath();
		window.loadFromFile(new CoordinateConverter(folder.getFileName().toString(), folder.getParent(), null));
		window.repaint();
	}
}
