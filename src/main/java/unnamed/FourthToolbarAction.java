package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JFileChooser;

/**
 * The import button of the main window: adds the schedule items and library of cache files the user chooses to the
 * current booking (a new booking when there is none).
 */
public class FourthToolbarAction extends ToolbarAction {

	public FourthToolbarAction(MainWindow4 window, String command, Component parent) {
		super(window, command, parent);
	}

	@Override
	protected void run() throws IOException {
		JFileChooser chooser = new JFileChooser();
		chooser.setMultiSelectionEnabled(true);
		chooser.addChoosableFileFilter(MainWindow4.documentFilter);
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
			return;
		Project4 project = window.getController();
		Booking target = project.getCurrentBooking();
		if (target == null)
			target = project.addBooking(project.getBookingKey());
		for (File file : chooser.getSelectedFiles()) {
			try (CacheReader reader = new CacheReader(new FileInputStream(file))) {
				project.a(reader, target, file.getName());
			}
		}
		window.repaint();
	}
}
