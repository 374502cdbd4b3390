/*
 * Builds a modal dialog that lists the subfolders of a root directory as checkable rows in a
 * table, with each row pre-checked if its name is already in ImportModel.instance.selected.
 * Pressing OK writes the checked names back to that shared list, runs the registered close
 * listeners and disposes the dialog. Cancel only disposes. Display text and layout constraints
 * come from a string table filled in the static initializer.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class FolderSelectDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	private JTable folderTable;
	private List<FolderItem> folderItems = new ArrayList<>();
	private FolderTableModel tableModel;
	/**
	 * Runs in registration order only on OK, never on Cancel, so listeners must be added before OK
	 * is pressed.
	 */
	private List<Runnable> closeListeners;

	public FolderSelectDialog() {
		// A null owner and true modality make setVisible block the caller until dispose.
		super((Frame) null, Messages.get(strings[6], new Object[0]), true);
		closeListeners = new ArrayList<>();
		folderItems = buildFolderItems();
		tableModel = new FolderTableModel(folderItems);
		setBounds(100, 100, 542, 300);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, strings[1]);
		contentPanel.setLayout(new MigLayout("", strings[20], strings[18]));
		{
			JLabel lblNewLabel = new JLabel(Messages.get(strings[7], new Object[0]));
			lblNewLabel.setFont(new java.awt.Font(strings[15], 1, 11));
			contentPanel.add(lblNewLabel, strings[2]);
		}
		{
			folderTable = new JTable(tableModel);
			contentPanel.add(folderTable, strings[0]);
		}
		{
			JPanel buttonPane = new JPanel();
			getContentPane().add(buttonPane, strings[10]);
			buttonPane.setLayout(new MigLayout("", strings[19], strings[3]));
			{
				JButton okButton = new JButton(Messages.get(strings[8], new Object[0]));
				okButton.setActionCommand(strings[4]);
				buttonPane.add(okButton, strings[14]);
				getRootPane().setDefaultButton(okButton);
				okButton.addActionListener(event -> {

					// Reads the items back from the model so checkbox edits made in the table are
					// included, and maps the row labelled with the localized text to a fixed table
					// string instead of its display name.
					List<FolderItem> current = this.tableModel.getItems();
					List<String> selected = current.stream().filter(item -> item.isSelected())
							.map(item -> Messages.get(strings[12], new Object[0]).equals(item.getName()) ? strings[11]
									: item.getName())
							.toList();
					// Replaces the shared list outright, and buildFolderItems reads it to
					// pre-check rows the next time the dialog is built.
					ImportModel.instance.selected = selected;

					// Run after close callbacks
					for (Runnable callback : closeListeners) {
						callback.run();
					}
					dispose();
				});
			}
			{
				JButton cancelButton = new JButton(Messages.get(strings[13], new Object[0]));
				cancelButton.setActionCommand(strings[9]);
				cancelButton.addActionListener(e -> {
					dispose();
				});
				buttonPane.add(cancelButton, strings[17]);
			}
		}
	}

	public void addCloseListener(Runnable listener) {
		this.closeListeners.add(listener);
	}

	/**
	 * Returns an empty list when the root is null, missing or not a directory. Otherwise the first
	 * row is a localized extra entry, followed by one row per subdirectory in the order listFiles
	 * returns them.
	 */
	private List<FolderItem> buildFolderItems() {
		List<FolderItem> items = new ArrayList<>();
		Path rootPath = DirectoryPaths.getInstance().getFolderRoot();
		if (rootPath != null) {
			File rootDir = rootPath.toFile();
			if (rootDir != null && rootDir.exists() && rootDir.isDirectory()) {
				items.add(new FolderItem(Messages.get(strings[5], new Object[0]),
						ImportModel.instance.selected.contains(strings[16])));
				File[] folders = rootDir.listFiles(File::isDirectory);
				for (int i = 0; i < folders.length; i++) {
					String name = folders[i].getName();
					items.add(new FolderItem(folders[i].getName(), ImportModel.instance.selected.contains(name)));
				}
			}
		}
		return items;
	}

	/**
	 * Cycles through seven values by position, so position 9 gives 9 % 7 = 2 and returns 42.
	 */
	private static int decodeMask(int position) {
		switch (position % 7) {
		case 0:
			return 61;
		case 1:
			return 51;
		case 2:
			return 42;
		case 3:
			return 122;
		case 4:
			return 92;
		case 5:
			return 101;
		default:
			return 69;
		}
	}

	private static final String[] strings;
	// Decodes the string table from two length-prefixed blocks
	static {
		String[] decoded = new String[21];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char partLength = '\r';
		int offset = -1;
		int key = 29;
		boolean secondBlock = false;
		while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
			int position = 0;
			do {
				// XORs each char with key ^ mask, so with key 29 position 0 uses 29 ^ 61 = 32.
				chars[position] = (char) (chars[position] ^ (key ^ decodeMask(position)));
				position++;
			} while (position < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += partLength;
			// The char after each segment gives the next segment's length. When a block runs out,
			// the loop switches to the second block with its own key and stops once that block is
			// done.
			if (offset < encodedLength) {
				partLength = encoded.charAt(offset);
				continue;
			}
			if (secondBlock) {
				break;
			}
			encoded = "";
			encodedLength = "".length();
			partLength = '\u0016';
			offset = -1;
			key = 87;
			secondBlock = true;
		}
		strings = decoded;
	}
}
