/*
 * Popup menu tied to a CachePanel. When the menu is hidden, it clears the panel's menu field so
 * the panel no longer refers to a closed menu.
 */
package unnamed;

import javax.swing.JPopupMenu;

/**
 * Local context menu 
 */
class OwnerMenu extends JPopupMenu {
	
	final CachePanel owner;
	
	OwnerMenu(CachePanel owner) {
		super();
		this.owner = owner;
	}
	
	/** 
	 * Clear the owner's menu reference when this menu is hidden.
	 */
	@Override
	public void setVisible(boolean b) {
        // Errors from showing or hiding are logged rather than thrown, so the reference cleanup
        // below still runs.
        try {
        	super.setVisible(b);
        } catch (Exception e) {
        	Log.logger.error(menuName);
        	Log.logger.error(Log.stackTrace(e));
        }
		if (b) return;
		// The identity check clears the field only if it still points to this menu, so a newer
		// menu already stored there is kept.
		if (owner.menu == this)
			owner.menu = null;
	}

	private static final String menuName;

	static {
		char[] magord = "".toCharArray();
		int key = 33;
		int i = 0;
		int charset;
		do {
		    	switch(i%7) {
		    	case 0: charset = 97;break;
		    	case 1: charset = 105;break;
		    	case 2: charset = 93;break;
		    	case 3: charset = 113;break;	
		    	case 4: charset = 75;break;
		    	case 5: charset = 59;break;
		    	default: charset = 121;	
		    	}
		    	magord[i] = (char) (magord[i] ^ (key ^ charset));
		    	i++;
		} while (i < magord.length);
		String candidate = new String(magord).intern();
		menuName = candidate;
	}
}
