package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * The add-files button of the main window: adds the media files the user chooses to the library (see {@link
 * Project4#addFile}).
 */
public class FifthToolbarAction extends ToolbarAction {

	public FifthToolbarAction(MainWindow4 window, String command, Component parent) {
		super(window, command, parent);
	}

	@Override
	protected void run() {
		JFileChooser chooser = new JFileChooser();
		chooser.setMultiSelectionEnabled(true);
		chooser.addChoosableFileFilter(MainWindow4.mediaFilter);
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
			return;
		for (File file : chooser.getSelectedFiles())
			window.getController().addFile(file.getAbsolutePath());
	}
}
