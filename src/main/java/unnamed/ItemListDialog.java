/*
 * Shows a modal dialog that lists the given item strings, each turned into an ItemPanel through
 * the bean's lookup, with a separator after each, inside a vertically scrolling panel and an OK
 * button that disposes the dialog. Layout choices depend on whether Markers.get() is non-null when
 * the dialog is built: it decides the bounds, the size caps and whether the item loop checks for
 * an item before taking the first one. The varargs constructors wrap their arguments and delegate
 * to the list constructor, which builds the layout and only afterwards calls Markers.set when a
 * session exists.
 */
package unnamed;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ScrollPaneConstants;

import net.miginfocom.swing.MigLayout;

public class ItemListDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private List<String> items;
	/**
	 * Lookup table filled once by the static initializer and indexed for the title, layout
	 * constraints and button text.
	 */
	private static final String[] STRINGS;

	static {
		// two encoded segments of length-prefixed entries, each XOR-masked with its own key
		String[] segments = { "", "" };
		// Only each segment's first entry length comes from here; every later length is the char
		// value stored just before that entry.
		int[] firstLengths = { 6, 43 };
		int[] keys = { 89, 2 };
		int[] mask = { 121, 64, 85, 66, 100, 14, 25 };
		String[] decoded = new String[11];
		int count = 0;
		for (int segment = 0; segment < segments.length; segment++) {
			String data = segments[segment];
			int length = firstLengths[segment];
			int position = 0;
			while (true) {
				char[] chars = data.substring(position, position + length).toCharArray();
				int index = 0;
				do {
					// Each char is XORed with the segment key combined with a mask entry cycling
					// every 7 positions, which reverses the same XOR applied when encoding.
					chars[index] = (char) (chars[index] ^ (keys[segment] ^ mask[index % 7]));
					index++;
				} while (index < chars.length);
				// count runs across both segments, so entries are numbered in order from the first
				// segment through the second.
				decoded[count++] = new String(chars).intern();
				position += length;
				if (position >= data.length()) {
					break;
				}
				length = data.charAt(position);
				position++;
			}
		}
		STRINGS = decoded;
	}

	/**
	 * Arrays.asList gives a fixed-size list view; the dialog only iterates it.
	 */
	public ItemListDialog(final JFrame parent, final Checks2 bean, final String... items) {
		this(parent, bean, Arrays.asList(items));
	}

	/** Shows the licence {@code info} with the names of its features {@code items}. */
	public ItemListDialog(final JFrame parent, final ErrorInfo info, final String... items) {
		this(parent, info.getReport(), Arrays.asList(items));
	}

	public ItemListDialog(final JFrame parent, final Checks2 bean, final List<String> items) {
		super(parent, ModalityType.APPLICATION_MODAL);
		this.items = items;
		initLayout(bean);
		// initLayout has already read Markers.get(), so this call affects only code that reads the
		// markers later.
		if (Session.current() != null) {
			Markers.set(new String[2]);
		}
	}

	private void initLayout(final Checks2 bean) {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle(STRINGS[4]);
		
		getContentPane().setLayout(new MigLayout("", STRINGS[10], STRINGS[1])); //$NON-NLS-1$ //$NON-NLS-2$
		final boolean motion = Markers.get() != null;
		
		setResizable(false);
		
		if (getParent() != null) {
			// With a parent the dialog starts at the parent's corner and is capped at half its
			// size, e.g. an 800x600 parent gives a 400x300 cap.
			setBounds(getParent().getX(), getParent().getY(), 356, 356);
			setMaximumSize(new Dimension(getParent().getWidth() / 2, getParent().getHeight() / 2));
		}
		// without markers the default bounds are applied as well
		if (getParent() == null || !motion) {
			setBounds(100, 100, 356, 356);
			setMaximumSize(new Dimension(512, 512));
		}

		// scrollable panel with items
		JScrollPane scrollPane = buildItemsPane( bean);

		getContentPane().add(scrollPane, STRINGS[2]);
		
		// close button
		JButton okButton = new JButton(STRINGS[0]);
		okButton.addActionListener(e -> dispose());
		getContentPane().add(okButton, STRINGS[3]);
		
		// pack resizes the dialog to its preferred size, keeping the location set above.
		pack();
	}

	private JScrollPane buildItemsPane(final Checks2 bean) {
		final boolean motion = Markers.get() != null;
		JPanel itemsPanel = new JPanel();
		
		// The row spec is one leading entry plus one per item, e.g. 3 items give STRINGS[8]
		// followed by three STRINGS[5]; without markers an empty list still gets one row.
		StringBuilder rowsSpecs = new StringBuilder();
		rowsSpecs.append(STRINGS[8]); //$NON-NLS-1$
		int i = 0;
		// without markers at least one row is appended
		if (!motion) {
			rowsSpecs.append(STRINGS[5]); //$NON-NLS-1$
			i++;
		}
		for (; i < items.size(); i++) {
			rowsSpecs.append(STRINGS[5]); //$NON-NLS-1$
		}

		itemsPanel.setLayout(new MigLayout("", STRINGS[9], rowsSpecs.toString())); //$NON-NLS-1$ //$NON-NLS-2$
		
		int count = 0;
		Iterator<String> iterator = items.iterator();
		// without markers the first item is taken before checking for one
		boolean first = !motion;
		while (first || iterator.hasNext()) {
			first = false;
			String item = iterator.next();
			ItemPanel itemPanel = new ItemPanel(bean.lookup(item));
			// count steps once per component, so item panels get even values (0, 2, 4) and their
			// separators odd ones (1, 3, 5).
			itemsPanel.add(itemPanel, String.format(STRINGS[7], count)); //$NON-NLS-1$
			count++;

			itemsPanel.add(new JSeparator(), String.format(STRINGS[6], count)); //$NON-NLS-1$
			count++;
		}

		JScrollPane scrollPane = new JScrollPane(itemsPanel);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		// With a parent and markers the parent-based cap is kept; otherwise it is replaced by
		// 356x356.
		if (getParent() != null) {
			scrollPane.setMaximumSize(new Dimension(getParent().getWidth(), getParent().getHeight() / 2));
			if (motion) {
				return scrollPane;
			}
		}
		scrollPane.setMaximumSize(new Dimension(356, 356));
		
		return scrollPane;
	}

}
