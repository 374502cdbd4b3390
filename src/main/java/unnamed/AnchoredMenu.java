/*
 * Popup menu that closes itself from an AWT event listener. Any key event while it is showing
 * hides it. A mouse click hides it unless the click lands inside the menu or, when the anchor is
 * showing, inside the anchor component.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Anchored context menu 
 */
class AnchoredMenu extends JPopupMenu implements AWTEventListener {

	private static final long serialVersionUID = 1L;
	private final Anchor anchor;
	final Host host;
    
	public AnchoredMenu(Host host, Anchor owner) {
		super();
		this.host = host;
		this.anchor = owner;
	}

	/**
	 * The empty body keeps a change in menu selection from hiding the popup, so eventDispatched
	 * decides when it closes.
	 */
	@Override
	public void menuSelectionChanged(boolean isIncluded) {
    }
	
    @Override
    public void eventDispatched(final AWTEvent evt) {
		Logger3[] loggerArry = Registry2.getLoggers();		
    	if (evt instanceof KeyEvent && isShowing()) {	
           setVisible(false);
           if (loggerArry != null) return;
		}
		if (evt.getID() != MouseEvent.MOUSE_CLICKED || !isShowing()) return;
        // Dismiss the menu on a click outside it and its anchor
		Point p = ((MouseEvent)evt).getLocationOnScreen();
		Rectangle menu = this.getBounds();
		// getBounds is relative to the parent, so the origin is moved to screen coordinates to
		// match the click point.
		menu.setLocation(this.getLocationOnScreen());
		if (anchor.isShowing()) {
			Rectangle bar = anchor.getBounds();
			bar.setLocation(anchor.getLocationOnScreen());
			if (menu.contains(p) || bar.contains(p)) return;
		    setVisible(false);
			if (loggerArry != null) return;
		}
		if (menu.contains(p)) return;
	    setVisible(false);
    }
}
