package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Selects files from a directory.
 */
public class FileComboBox extends JComboBox<Object> {		
	private static final long serialVersionUID = 1L;
	private List<FileEntry3> items = new ArrayList<FileEntry3>();
	private ComboBoxModel<Object> model = new DefaultComboBoxModel<Object>();

	public FileComboBox() {
		setModel(model);
		setRenderer(new FileCellRenderer());
		addItems(items);
	} 

	/**
	 * Adds entries to the combo box.
	 * @param items entries to be added
	 */
	public void addItems(List<FileEntry3> items) {
		for (FileEntry3 f : items)
			((DefaultComboBoxModel<Object>)model).addElement(new String[] { f.getPathString(), FileEntry3.FILE_TYPE, f.getName().toLowerCase() });
	}
		
	/**
	 * Selects the entry with the given key. If no entry has the given key,
	 * selects the default key instead.
	 * @param value key of the entry to select
	 */
	public void selectItem(String value) {
		boolean found = false;;			
		value = value.toLowerCase();			
		for(int i=0, length=getItemCount(); i < length; i++) {				
			String [] fileEntry = (String[])getItemAt(i);	
			if (value.equals(fileEntry[2])) {			
				setSelectedItem(fileEntry);
				found = true;
				break;
			}
		}
		if (!found && value != strings[0])
			selectItem(strings[1]);
	}

	/**
	 * Gets the key of the selected entry.
	 * @return the key of the currently selected entry, or null when none is selected
	 */
	public String getSelectedKey() {
		String[] fileEntry = (String[])getSelectedItem();
		return fileEntry == null ? null : fileEntry[2];
	}
	
	/**
	 * Clears the entries and lists the matching files of the given directory.
	 * @param sPath path of the directory
	 */
	public void loadDirectory(String sPath) {
		items.clear();
		File directory = new File(sPath);
		File [] files = directory.listFiles(new FileFilter2(this));
		for (File child : files) {
			// the listed files are not added to the entries
		}
	}
	
	private static final String[] strings = new String[2];

	// Decodes the packed string table
	static {
		String packed = "";
		int count = 0;
		int chunkLength = 2;
		int pos = 0;
		while (true) {
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			for (int j = 0; j < chars.length; j++)
				chars[j] ^= 77 ^ keyAt(j);
			strings[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= packed.length())
				break;
			chunkLength = packed.charAt(pos++);
		}
	}

	private static int keyAt(int index) {
		switch (index % 7) {
			case 0: return 84;
			case 1: return 122;
			case 2: return 48;
			case 3: return 33;
			case 4: return 116;
			case 5: return 100;
			default: return 112;
		}
	}
}
