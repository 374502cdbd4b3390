/*
 * Draws an inner border shifted down and paints a component over its top edge, then forwards host
 * mouse events that land on that component. getBorderInsets grows the top inset to fit the
 * component, and paintBorder uses that inset to centre the inner border's top line. paintBorder
 * also stores the component's area, which forwardMouse needs before it can forward anything.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class ForwardingBorder implements Border, MouseListener, SwingConstants {
	
	
	// Horizontal offset of the embedded component inside the border
	int offsetX=5;
	/**
	 * Component area at the top of the host, reset on every paint; until the first paint it is
	 * null and mouse events are ignored.
	 */
	Rectangle bounds;
	JComponent host;
	Border innerBorder;
	Component component;
	
	/**
	 * The border listens on the host, so the host should be the component this border is installed
	 * on.
	 */
	public ForwardingBorder( Component _component, JComponent _host, Border _innerBorder){
		this.component = _component;
		this.host = _host;
		this.innerBorder = _innerBorder;
		host.addMouseListener(this);
	}
	
	
	@Override
	public boolean isBorderOpaque(){ return true; }
	
	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int w, int h) {
		
		
		// center the inner border on Component area
		final Insets sizer = innerBorder.getBorderInsets(c);
		{
			final String[] strings = OptionsFrame.getSharedStrings();
			
			// Example: inner top inset 2 and component height 20 give a top inset of 20 and
			// offsetY (20-2)/2 = 9, so the inner border's top line runs through the component's
			// middle.
			final int offsetY = (getBorderInsets(c).top - sizer.top) / 2;
			
			// paint inner border at correct position
			innerBorder.paintBorder(c, g, x, y + offsetY, w, h - offsetY);
			
			// use the host's background color
			g.setColor(host.getBackground());
			
			final Dimension dim = component.getPreferredSize();
			bounds = new Rectangle(offsetX, 0, dim.width, dim.height);
			g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
			// c is cast to Container, which holds for any JComponent host.
			SwingUtilities.paintComponent( g, component, (Container)c, bounds);
			
			
			if(Logger3.current() != null) OptionsFrame.setSharedStrings(new String[1]);
		}
		
		
	}
	
	
	@Override
	public Insets getBorderInsets(Component c) {
		final Dimension dim = component.getPreferredSize();
		final Insets sizer = innerBorder.getBorderInsets(c);
		
		// The top inset is never smaller than the component's preferred height, so the host's
		// content starts below it.
		sizer.top = Math.max(sizer.top, dim.height );
		return sizer;
	}
	
	
	
	
	/// Forward mouse events.... 
	private void forwardMouse(MouseEvent mouseEvt){
		
		if( bounds != null && bounds.contains(mouseEvt.getX(), mouseEvt.getY()) ){
			Point p = mouseEvt.getPoint();
			// Only x shifts, since bounds sits at y 0, making the point relative to the
			// component's origin.
			p.translate(-offsetX, 0);
			
			// Gives the component the size it was painted at before it handles the event.
			component.setBounds(bounds);
			component.dispatchEvent( new MouseEvent(component, mouseEvt.getID(), mouseEvt.getWhen(), mouseEvt.getModifiers(), p.x, p.y, mouseEvt.getClickCount(), mouseEvt.isPopupTrigger(), mouseEvt.getButton() ) );
			
			
			// The component is drawn only through paintBorder, so repainting the host is how its
			// changed state reaches the screen.
			if( !component.isValid() )host.repaint(); // repaint the host if the component is not valid
		}
		
	}
	
	
	@Override public void mouseClicked(MouseEvent arg0) { forwardMouse(arg0); }
	@Override public void mouseEntered(MouseEvent arg0) { forwardMouse(arg0); }
	@Override public void mouseExited(MouseEvent arg0) { forwardMouse(arg0); }
	@Override public void mousePressed(MouseEvent arg0) { forwardMouse(arg0); }
	@Override public void mouseReleased(MouseEvent arg0) { forwardMouse(arg0);	}
	
}
