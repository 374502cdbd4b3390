package unnamed;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The window in which the user checks, one at a time, the items of a batch run that cannot be processed on
 * their own: the item's image on the left and its reference image on the right, each with a marker. The user
 * moves the markers onto the same point of both images; the label shows the rotation they give, and the button
 * takes it. Closing the window skips the item.
 */
public class PageChecker extends JFrame {

	private final ImagePanel left = new ImagePanel(null, "Image", "");
	private final ImagePanel right = new ImagePanel(null, "Reference", "");
	private final JButton button = new JButton("Use this rotation");
	private final JLabel label = new JLabel(" ");
	private PageExporter current;
	private CompletableFuture<Boolean> answer;

	/** A hidden window titled {@code title}; {@link #submit} shows it. */
	public PageChecker(String title) {
		super(title);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, right);
		split.setResizeWeight(0.5);
		Box bottom = Box.createHorizontalBox();
		bottom.add(label);
		bottom.add(Box.createHorizontalGlue());
		bottom.add(button);
		add(split, BorderLayout.CENTER);
		add(bottom, BorderLayout.SOUTH);
		button.setEnabled(false);
		button.addActionListener(e -> finish(true));
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				finish(false);
			}
		});
		setSize(1200, 700);
		setLocationRelativeTo(null);
	}

	/**
	 * Shows {@code item} for checking (an item still shown is skipped first).
	 *
	 * @return true once the user took a rotation (it is then the item's), false when the window was closed;
	 *         it fails with the error when the item's images cannot be shown
	 */
	public Future<Boolean> submit(PageExporter item) {
		CompletableFuture<Boolean> result = new CompletableFuture<>();
		SwingUtilities.invokeLater(() -> {
			finish(false);
			current = item;
			answer = result;
			button.setEnabled(false);
			label.setText(item.getItem().getName());
			try {
				item.attach(left, right, button, label);
			} catch (RuntimeException e) {
				item.detach(left, right);
				current = null;
				answer = null;
				result.completeExceptionally(e);
				return;
			}
			setVisible(true);
		});
		return result;
	}

	/** Ends the check of the item shown, if any: {@code accepted} when the user took its rotation. */
	private void finish(boolean accepted) {
		if (current == null)
			return;
		current.detach(left, right);
		button.setEnabled(false);
		current = null;
		CompletableFuture<Boolean> result = answer;
		answer = null;
		result.complete(accepted);
	}
}
