package unnamed;

import java.awt.Component;

import javax.swing.ProgressMonitor;

/**
 * Makes the progress shown for a piece of work the user started: a progress monitor over the main window.
 */
public class ProgressFactory {

	/** A progress that starts with {@code message}, counting up to {@code total} (0: in percent). */
	public ProgressListener create(String message, int total) {
		Component parent = AppContext2.getInstance().getFrame();
		ProgressMonitor monitor = new ProgressMonitor(parent, message, message, 0, total > 0 ? total : 100);
		return new ProgressListener() {
			@Override
			public void onProgress(int cur, int max) {
				monitor.setMaximum(max);
				monitor.setProgress(cur);
			}

			@Override
			public void addMessage(String text) {
				monitor.setNote(text);
				ProgressListener.super.addMessage(text);
			}

			@Override
			public void finish() {
				monitor.close();
			}
		};
	}
}
