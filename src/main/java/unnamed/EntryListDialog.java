/*
 * Shows a modal dialog for editing a profile's entries in a sortable table, and merges the edited
 * rows back into the profile when the user saves. The constructor builds the layout, adds each
 * profile entry to the table model and registers the dialog as a listener with the application
 * context. The overridden dispose removes that registration, and cancel, save, Escape and the
 * window's close button all end in dispose. Selection changes re-evaluate which buttons are
 * enabled, and save sets the confirmed flag that callers read through getConfirmed. UI text comes
 * from a static table that is filled when the class loads.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXTable;

public class EntryListDialog extends JDialog implements RefreshListener, KeyHandler {

    private static final long serialVersionUID = 2627537664082565699L;

    private final JPanel contentPanel;
    private JPanel tablePanel;
    private JLabel titleLabel;
    private JButton addButton;
    private JButton removeButton;
    private JLabel countLabel;
    private Column3 profile;
    private EntryTableModel2 tableModel;

    /**
     * Shared by the Escape key binding so that Escape behaves exactly like the Cancel button.
     */
    ActionListener escapeListener = new ActionListener() {

        public void actionPerformed(ActionEvent actionEvent) {
            cancel();
        }
    };

    private JButton saveButton;
    private JButton cancelButton;
    private JPanel buttonBar;
    /**
     * Stays false unless save completes, so closing the window or pressing Escape reports the
     * dialog as not confirmed.
     */
    private boolean confirmed = false;

    public boolean getConfirmed() {
        return confirmed;
    }

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {

		// Run the application in a dedicated UI thread
		EventQueue.invokeLater(new AppLauncher3());
	}

    /**
	 * Create the dialog.
	 */
	public EntryListDialog(@NonNull Column3 profile, @Nullable Window owner) {
        // Application-modal, so other windows of the application receive no input until this
        // dialog is disposed.
        super(owner, ModalityType.APPLICATION_MODAL);
		this.contentPanel = new JPanel();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setTitle(Localizer.translate(strings[2]));

		try {
			this.profile = profile;

            KeyStroke stroke = KeyStroke.getKeyStroke(
					KeyEvent.VK_ESCAPE, 0);
            // WHEN_IN_FOCUSED_WINDOW makes Escape trigger cancel whichever component inside the
            // dialog has focus.
            getRootPane().registerKeyboardAction(escapeListener, stroke,
                    JComponent.WHEN_IN_FOCUSED_WINDOW);

			setSize(666, 418);
			getContentPane().setLayout(new MigLayout(strings[22],
					strings[9], strings[1]));
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(contentPanel, strings[13]);
			contentPanel.setLayout(new MigLayout(strings[23],
					strings[18], strings[26]));
			this.titleLabel = new JLabel(Localizer.translate(strings[27]));
			titleLabel.setFont(new Font(strings[8], Font.BOLD, 12));
			contentPanel.add(titleLabel, strings[3]);
			this.removeButton = new JButton(Localizer.translate(strings[32]));
			removeButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Sorting is enabled further down, so the selected view row is converted to a
					// model index before it is used to look up availability and remove the entry.
					int viewRow = tableModel.getTable().convertRowIndexToModel(tableModel.getTable().getSelectedRow());
					if (profile.getAvailability(viewRow) == Availability.ENABLED) {
						tableModel.getModel().removeEntry(viewRow);
					}
					// Runs whether or not an entry was removed, so the label always matches the
					// table's current row count.
					updateCount();
				}
			});
			removeButton.setIcon(IconLoader.load(
					strings[19],
					strings[29], 24));
			contentPanel.add(removeButton, strings[28]);
			this.addButton = new JButton(
					" " + Localizer.translate(strings[4]));
			addButton.setIcon(IconLoader.load(strings[24],
					strings[5], 16));
			addButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					ProfileEntry2 entry = new ProfileEntry2();
					tableModel.addEntry(entry);

					updateCount();

                    JXTable tbl = tableModel.getTable();
                    int nrows = tbl.getRowCount();
                    // Treats the new entry as the last model row and maps it to its view position;
                    // with a sort applied, model row 3 of 4 may appear at view row 0.
                    int newRowIndex = tbl.convertRowIndexToView(nrows - 1);
					int columnIndex = tableModel.getTable().convertColumnIndexToView(
                            Columns.nameColumn.getIndex());
					tableModel.getTable().setRowSelectionInterval(newRowIndex,
							newRowIndex);
					// Row and column here are both view indices, which is what editCell expects.
					editCell(tbl, newRowIndex, columnIndex);
				}
			});
			contentPanel.add(addButton, strings[34]);
			this.tablePanel = new JPanel();
			tablePanel.setBounds(0, 115, 584, 326);
			contentPanel.add(tablePanel, strings[20]);
			tablePanel
					.setLayout(new MigLayout(strings[23],
							strings[1], strings[7]));

            JScrollPane scrollPane = new JScrollPane();
			tablePanel.add(scrollPane, strings[30]);

			// The model is built from the profile, but its rows are added one by one in the loop
			// further down.
			this.tableModel = new EntryTableModel2(profile);
			scrollPane.setViewportView(tableModel.getTable());
			this.countLabel = new JLabel(strings[16]);
			contentPanel.add(countLabel, strings[15]);

			tableModel.getTable().getSelectionModel()
					.addListSelectionListener(selectionListener());

			// TODO: Put this into the model?
			tableModel.hideColumn(Columns.idColumn.getIndex());
			tableModel.hideColumn(Columns.editModeColumn.getIndex());

			// Set column properties
            TableColumnModel colModel = tableModel.getTable()
					.getColumnModel();
			colModel.getColumn(Columns.activeColumn.getIndex())
					.setPreferredWidth(30);
			colModel.getColumn(Columns.publicColumn.getIndex())
					.setPreferredWidth(30);
			colModel.getColumn(Columns.idColumn.getIndex()).setPreferredWidth(20);
			colModel.getColumn(Columns.nameColumn.getIndex())
					.setPreferredWidth(100);
			colModel.getColumn(Columns.XColumn.getIndex())
					.setPreferredWidth(50);
			colModel.getColumn(Columns.YColumn.getIndex())
					.setPreferredWidth(50);
			colModel.getColumn(Columns.ZColumn.getIndex())
					.setPreferredWidth(50);
			colModel.getColumn(Columns.inDataSysColumn.getIndex())
					.setPreferredWidth(30);
			colModel.getColumn(Columns.commentColumn.getIndex())
					.setPreferredWidth(100);

			// From here on, view and model row indices can differ, which is why the button
			// handlers convert between them.
			tableModel.getTable().setAutoCreateRowSorter(true);

			// Display the dialog at the center of the parent window
			this.setLocationRelativeTo(owner);

			for (ProfileEntry2 entry : profile.getProfileEntries())
            {
				tableModel.addEntry(entry);
			}

			// Update model
			tableModel.applyColumnSettings(profile.getColumnSettings());

			// Disable buttons
			removeButton.setEnabled(false);

			this.buttonBar = new JPanel();
			contentPanel.add(buttonBar, strings[21]);
			buttonBar
					.setLayout(new MigLayout(strings[23],
							strings[33], strings[1]));

			this.cancelButton = new JButton(Localizer.translate(strings[25]));
			cancelButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					cancel();
				}
			});

			cancelButton.setIcon(IconLoader.load(strings[24],
					strings[12], 16));
			buttonBar.add(cancelButton, strings[6]);

			this.saveButton = new JButton(Localizer.translate(strings[10]));
			saveButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					save();
				}
			});
			saveButton.setIcon(IconLoader.load(strings[24],
					strings[17], 16));
			buttonBar.add(saveButton, strings[31]);

			// Register for profile changes
			AppContext3.getInstance().addListener(this);

		} catch (Exception e) {
			// Only the exception message is logged; the constructor returns normally and the
			// dialog may be only partly built.
			Log.LOGGER.error(strings[0], e.getMessage());
		}
	}

	/**
	 * Returns a listener that can be attached to the table's selection model
	 * to be notified on selection changes.
	 */
	private ListSelectionListener selectionListener() {
		return new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent event) {
				// Skips intermediate events while a selection is still being dragged, so button
				// state is computed once per final selection.
				if (!event.getValueIsAdjusting())
					updateButtons();
			}
		};
	}

	private void editCell(JXTable tbl, int row, int col) {
		// Determine the cell bounds and scroll to make sure the edit cell is
		// visible
		tbl.scrollRectToVisible(new Rectangle(tbl.getCellRect(row, col, true)));

		// Use the view coordinates to select and edit the cell
		tbl.changeSelection(row, col, false, false);
		// The cell is scrolled into view and selected first, so the editor opens on a visible,
		// selected row.
		tbl.editCellAt(row, col);

		// Get the component so that the name field can be focused
		Component editorComponent = tbl.getEditorComponent();
		if (editorComponent instanceof JTextField) {
			editorComponent.requestFocusInWindow();
			JTextField nameEditor = (JTextField) editorComponent;
			// Pre-fills the editor with a fixed prefix plus the one-based view row, so view row 4
			// gets the suffix 5; selectAll lets typing replace the whole name.
			nameEditor.setText(strings[14] + (row + 1));
			nameEditor.selectAll();
		}
	}

	/**
	 * Enable / Disable buttons depending on current row selection
	 */
	protected void updateButtons() {
		// Enable buttons
		int selectedRow = tableModel.getTable().getSelectedRow() < 0 ? -1
				: tableModel.getTable().convertRowIndexToModel(tableModel.getTable().getSelectedRow());
		// With no selection the index passed is -1; the null check below then keeps the remove
		// button disabled.
		ProfileEntry2 entry = tableModel.getDataProvider().getEntry(selectedRow);
        // Removal needs a non-null entry, an editable profile and an enabled entry; adding needs
        // only an editable profile.
        boolean removeable = entry != null && profile.isEditable()
				&& (entry.isEnabled());

		addButton.setEnabled(profile.isEditable());
		removeButton.setEnabled(removeable);
    }

	public void cancel() {
		confirmed = false;
		dispose();
	}

	public void save() {

		List<ProfileEntry2> entries = tableModel.getEntries();
        // Rows are matched to profile entries by position: indices below this count update
        // existing entries, higher indices are appended.
        int nProfileEntriesExisting = profile.getEntryCount();
        int nProfileEntriesUpdated = entries.size();

        int number = 0;

		for (int i = 0; i < nProfileEntriesUpdated; i++) {
			ProfileEntry2 tableEntry = entries.get(i);
			if (i < nProfileEntriesExisting) {

				ProfileEntry2 profileEntry = profile.getEntry(i);
				// For example, with 5 existing entries and 7 table rows, indices 0 to 4 are
				// updated in place and copies of rows 5 and 6 are appended.
				if (profileEntry.isEnabled()) {

					// Enabled entries take over all settings of the edited entry
					profileEntry.copyFrom(tableEntry);

				} else {
					// Entry is disabled, just update the coordinates
					profileEntry.setCoordinates(tableEntry.getCoordinates());
				}

				// Update entry
				profile.setEntry(i, profileEntry);

			} else {
				// Add new entry
				profile.addEntry(tableEntry.copy());
			}

            // Counts user-defined entries among all table rows, both updated and newly added ones.
            if (tableEntry.getType() == EntryType.USER_DEFINED) {
                number += 1;
            }
		}

		// Remove the entries whose rows were removed
		for (int i = nProfileEntriesExisting - 1; i >= nProfileEntriesUpdated; i--) {
			// Removes from the highest index downward so that earlier indices stay valid; with 5
			// existing entries and 3 rows, indices 4 and then 3 are removed.
			profile.getProfileEntries().remove(i);
		}

        this.profile.setUserDefinedCount(number);

        // Set other flags
		profile.setColumnSettings(tableModel.getColumnSettings(), true);
		// Cleared after the entries and column settings have been written back.
		profile.setModified(false);

		ProjectManager.getInstance().getProject();

		// Set before dispose, so a caller that reads getConfirmed once the modal dialog returns
		// sees true.
		confirmed = true;

		dispose();
	}

	/*
	 * KeyHanding interface
	 */

	@Override
	public boolean handleKey(KeyEvent e) {
		// Returning true for every event marks all keys as consumed while this dialog handles
		// them.
		return true; // Consume all key events
	}

	@Override
	public void onDataChanged(ChangeEvent2 e) {
        // Called for each change reported by the application context while the dialog is
        // registered.
        tableModel.refresh();
    }

	@Override
	public void dispose() {

		// Every close path goes through this override, so the listener registration from the
		// constructor is always removed.
		AppContext3.getInstance().removeListener(this);

		super.dispose();
	}

	private void updateCount() {
		// Uses the view row count, which is the number of rows the table currently shows.
		countLabel.setText(strings[11]
				+ tableModel.getTable().getRowCount());
	}

	/**
	 * Indexed lookup table for the dialog's titles, labels, icon names and layout constraints,
	 * filled once in the static block below.
	 */
	private static final String[] strings;

	static {
		// The table has 35 slots; the second unpack call continues at the index returned by the
		// first.
		String[] decoded = new String[35];
		int count = unpack("", '0', 55, decoded, 0);
		unpack("", '\b', 4, decoded, count);
		strings = decoded;
	}

	/**
	 * Unpacks length-prefixed, XOR-encoded entries of {@code packed} into
	 * {@code out}, starting at index {@code count}. Returns the next free index.
	 */
	private static int unpack(String packed, int firstLength, int salt,
			String[] out, int count) {
		// The first entry's length is passed in; each later entry's length is read from the single
		// character that comes just before it.
		int length = firstLength;
		int pos = 0;
		while (true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			for (int k = 0; k < chars.length; k++) {
				// The key position k restarts at 0 for every entry, and each character is XORed
				// with the salt combined with the key value for that position.
				chars[k] = (char) (chars[k] ^ (salt ^ keyAt(k)));
			}
			out[count++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) {
				return count;
			}
			// A length character such as '\b' (value 8) means the next 8 characters form the next
			// entry.
			length = packed.charAt(pos);
			pos++;
		}
	}

	private static int keyAt(int index) {
		// The index wraps around every seven positions, so positions 0, 7 and 14 all return the
		// same value.
		switch (index % 7) {
		case 0:
			return 43;
		case 1:
			return 119;
		case 2:
			return 79;
		case 3:
			return 25;
		case 4:
			return 98;
		case 5:
			return 98;
		default:
			return 15;
		}
	}
}
