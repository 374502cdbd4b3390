package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

/**
 * The open button of a project window: the files chosen (XML or delimited text) are imported into the project, as
 * files dropped on the tool bar are.
 */
public class OpenAction implements ActionListener {

	private final MainWindow6 window;

	/** The open action of {@code window}; it takes every event, whatever its command ({@code command} is not used). */
	public OpenAction(MainWindow6 window, String command) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		FileChooserDialog chooser = new FileChooserDialog();
		chooser.setMultiSelectionEnabled(true);
		chooser.addChoosableFileFilter(MainWindow6.xmlFilter);
		chooser.addChoosableFileFilter(MainWindow6.csvFilter);
		if (chooser.showOpenDialog(window) == JFileChooser.APPROVE_OPTION)
			window.importFiles(chooser.getSelectedFiles());
	}
}
