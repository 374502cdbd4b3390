package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The window in which the user checks, one at a time, the items of a batch run that cannot be processed on
 * their own, in a {@link SplitViewPanel}. Closing the window skips the item shown.
 */
public class PageChecker extends JFrame implements AsyncCheck {

	private final SplitViewPanel view = new SplitViewPanel();
	private CompletableFuture<Boolean> pending;

	/** A hidden window titled {@code title}; {@link #submit} shows it. */
	public PageChecker(String title) {
		super(title);
		add(view);
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (pending != null)
					pending.complete(false);
			}
		});
		setSize(1200, 700);
		setLocationRelativeTo(null);
	}

	/**
	 * Shows {@code item} for checking.
	 *
	 * @return true once the user took the item's rotation, false when the window was closed
	 */
	@Override
	public Future<Boolean> submit(PageExporter item) {
		pending = (CompletableFuture<Boolean>) view.submit(item);
		SwingUtilities.invokeLater(() -> setVisible(true));
		return pending;
	}
}
