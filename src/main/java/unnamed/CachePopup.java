package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The panel of all the items of the notifier: a search field and the items whose title holds the text searched,
 * newest first, in a small window above the notifier's button. It shows itself as soon as it is made.
 */
public class CachePopup {

	/** The window of the panel (the same as {@link #dialog}). */
	final Window window;
	/** The window of the panel, as a dialog. */
	final JDialog dialog;

	private final Notifier owner;
	private final JTextField searchField = new JTextField();
	private final JPanel list = new JPanel();

	/** The panel of the items of {@code owner}, shown. */
	public CachePopup(Notifier owner) {
		this.owner = owner;
		Window ownerWindow = SwingUtilities.getWindowAncestor(owner.getButton());
		this.dialog = new JDialog(ownerWindow);
		this.window = dialog;
		dialog.setUndecorated(true);
		dialog.setName("notifications");

		list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
		searchField.setText(owner.searchText);
		searchField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				search();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				search();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				search();
			}
		});
		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(BorderFactory.createEtchedBorder());
		content.add(searchField, BorderLayout.NORTH);
		content.add(new JScrollPane(list), BorderLayout.CENTER);
		dialog.setContentPane(content);
		Dimension size = owner.getPopupSize();
		dialog.setSize(size != null ? size : new Dimension(300, 200));
		filter(owner.searchText);
		place();
		dialog.setVisible(true);
	}

	private void search() {
		owner.searchText = searchField.getText();
		owner.updateFilter();
	}

	/** Puts the window above the notifier's button, right-aligned with it (centred when it is not shown). */
	private void place() {
		Component button = owner.getButton();
		if (button.isShowing()) {
			Point at = button.getLocationOnScreen();
			dialog.setLocation(Math.max(0, at.x + button.getWidth() - dialog.getWidth()), Math.max(0, at.y - dialog.getHeight()));
		} else {
			dialog.setLocationRelativeTo(null);
		}
	}

	/** Lists the items whose title holds {@code text} (all of them when it is empty), newest first. */
	public void filter(String text) {
		String wanted = text == null ? "" : text.toLowerCase(Locale.ROOT);
		List<TaskHandle> shown = new ArrayList<>();
		for (TaskHandle item : owner.itemsByIndex.values()) {
			String title = item instanceof CacheItem cacheItem ? cacheItem.getTitle() : String.valueOf(item);
			if (title == null || title.toLowerCase(Locale.ROOT).contains(wanted)) {
				shown.add(item);
			}
		}
		list.removeAll();
		ComponentSpec.LIST.setWidth(dialog.getWidth() - 30);
		for (TaskHandle item : shown) {
			list.add(item.getComponent(ComponentSpec.LIST));
		}
		if (shown.isEmpty()) {
			list.add(new JLabel(Messages.get(owner.itemsByIndex.isEmpty() ? "notifications.none" : "notifications.nomatch")));
		}
		list.add(Box.createVerticalGlue());
		list.revalidate();
		list.repaint();
	}
}
