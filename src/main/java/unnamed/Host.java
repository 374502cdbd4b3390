package unnamed;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A window that hosts a table of entries: the menus opened on it and the key listeners of its table belong to it.
 * Ctrl+A in a table of an {@link EntryModel} selects all its entries ({@link SelectAllKeyListener}).
 */
public class Host extends JFrame {

	private static final long serialVersionUID = 1L;

	/** The table of entries the window shows. */
	final JTable table;

	/** A window titled {@code title} showing {@code table}, scrollable. */
	public Host(String title, JTable table) {
		super(title);
		this.table = table;
		table.addKeyListener(new SelectAllKeyListener(this, this));
		getContentPane().add(new JScrollPane(table));
	}
}
