package unnamed;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/** 
 * This GUI component lists font names, with recently used fonts first.
 */
public class FontComboBox extends JComboBox<Object> implements ItemListener {
	private static final long serialVersionUID = 1L;
	int fontSize;
	String selectedFont = defaultFont;
	private final static String defaultFont = decode("");
	private int maxRecent = 5;

	// Font lists and maps
	List<String> fontNames;
	private HashMap<String, FontItem> availableFonts;
	private LinkedList<String> recentFonts;
	private HashMap<String, FontItem> recentFontMap;
	
	private boolean updating;
	
	/**
	 * Default constructor. Builds a FontComboBox object. 
	 */
	public FontComboBox() {
		availableFonts = new HashMap<String, FontItem>();
		recentFontMap = new HashMap<String, FontItem>();									
		
		// Load the available fonts from the GraphicsEnvironment
		String [] names = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		Arrays.sort(names);
		fontNames = Arrays.asList(names);
		
		recentFonts = new LinkedList<String>();
		fontSize = new JLabel().getFont().getSize();
		refreshItems(null);
		setEditable(true);
		setEditor(new FontEditor(this));
		setRenderer(new FontItemRenderer(this));
		addItemListener(this);
	} 

	// Checks whether the font can be looked up
	private boolean isFontAvailable(String fontName) {
		if (FontLookup.lookup(fontName) != null)
			return true;
		return false;
	}
	
	public int getFontSize() { return fontSize; }
	public void setFontSize(int value) {
		fontSize = value;
		refreshItems(getSelectedFontName());
	}
	
	public String getSelectedFont() { return selectedFont; }
	public void setSelectedFont(String value) {
		selectedFont = (value != null && value.length() > 0) ? value : null;
		refreshItems(getSelectedFontName());
	}
	
	public int getMaxRecent() { return maxRecent; }
	public void setMaxRecent(int value) {		
		maxRecent = value;
		boolean change = false;
		while (recentFonts.size() > value) {
			recentFonts.removeLast();
			change = true;
		}
		if (change) refreshItems(getSelectedFontName());
	}

	/**
	 * Updates the list of recent fonts when the user selects an item.
	 */
	public void itemStateChanged(ItemEvent e) {
		String selectedItem = getSelectedFontName();
		if (selectedItem != null) {
			if (maxRecent > 0) {
				if (recentFonts.size() <= 0 || !recentFonts.getFirst().equals(selectedItem)) {
					recentFonts.remove(selectedItem);
					recentFonts.addFirst(selectedItem);
					if (recentFonts.size() > maxRecent)
						recentFonts.removeLast();
					refreshItems(selectedItem);
				}																						
			}
		}
	}
	
	/**
	 * Refreshes the list of items in the combo box
	 * @param selected The ID of the selected item
	 */
	private void refreshItems(String selected) {
		this.removeAllItems();
		availableFonts.clear();
		recentFontMap.clear();
		if (recentFonts.size() > 0) {
			Iterator<String> it = recentFonts.iterator();
			while (true) {
				if (it.hasNext()) {
					String fontName = it.next();
					FontItem fontItem = new FontItem(this, fontName);
					this.addItem(fontItem);
					recentFontMap.put(fontName, fontItem);
				} else {
					this.addItem(new FontItem(this, null));
					break;
				}
			}
		}

		Iterator<String> it = fontNames.iterator();
		while (true) {
			if (it.hasNext()) {
				String fontName = it.next();
				if (isFontAvailable(fontName)) {
					FontItem fontItem = new FontItem(this, fontName);
					this.addItem(fontItem);
					availableFonts.put(fontName, fontItem);
				}
			} else {
				break;
			}
		}
		if (selected != null)
			selectFont(selected);
	}	

	/**
	 * Gets the name of the currently selected font.
	 * @return the name of the selected font 
	 */
	public String getSelectedFontName() {
		String selectedFontName;
		if (getSelectedItem() != null)
			selectedFontName = ((FontItem)getSelectedItem()).font.getFontName();
		else
			selectedFontName = null;
		return selectedFontName;
	}		

	/**
	 * Keeps the height of a plain combo box.
	 * @return the preferred size
	 */
	public Dimension getPreferredSize() {
        return new Dimension(super.getPreferredSize().width, new JComboBox<Object>().getPreferredSize().height);
	}
	
	/**
	 * Selects the chosen font.
	 * @param value the name of the selected font
	 */
	public void selectFont(String value) {
		if (!updating) {
			updating = true;
			FontItem item = recentFontMap.get(value);
			if (item == null) item = availableFonts.get(value);					
			if (item != null && item.equals(getSelectedItem()))
				item = null;
			if (item != null) setSelectedItem(item);
		}
		updating = false;
	}

	// Decodes a packed string constant
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int j = 0; j < chars.length; j++)
			chars[j] ^= 65 ^ keyAt(j);
		return new String(chars).intern();
	}

	private static int keyAt(int index) {
		switch (index % 7) {
			case 0: return 68;
			case 1: return 17;
			case 2: return 2;
			case 3: return 2;
			case 4: return 95;
			case 5: return 104;
			default: return 35;
		}
	}
}
