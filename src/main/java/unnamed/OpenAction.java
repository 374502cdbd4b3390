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
	private final String command;

	/** The open action of {@code window}; it takes the events whose command is {@code command} (empty: all). */
	public OpenAction(MainWindow6 window, String command) {
		this.window = window;
		this.command = command;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (!command.isEmpty() && !command.equals(event.getActionCommand()))
			return;
		FileChooserDialog chooser = new FileChooserDialog();
		chooser.setMultiSelectionEnabled(true);
		chooser.addChoosableFileFilter(MainWindow6.xmlFilter);
		chooser.addChoosableFileFilter(MainWindow6.csvFilter);
		if (chooser.showOpenDialog(window) == JFileChooser.APPROVE_OPTION)
			window.importFiles(chooser.getSelectedFiles());
	}
}
