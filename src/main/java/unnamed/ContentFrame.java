/*
 * Shows an ItemSource component in a hidden 1200 by 700 window at the origin, titled from its
 * current item, disposed on close and reported to a CloseListener.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JFrame;

public class ContentFrame extends JFrame{

	private static final long serialVersionUID = 1L;
	ItemSource is = null;

	
	public ItemSource getContent() {
		return(is);
	}
	
	
	public ContentFrame(ItemSource cl) {
		is=cl;
		// The cast throws ClassCastException unless the given ItemSource is also an AWT Component.
		add((Component) is);
		int							xx				=	0;
		int							yy				=	0;
		int							width			=	1200;
		int							height			=	700;
		float						ration			=	4;
		
		this.setBounds(xx,yy,width,height);
		String title="";
		// With no current item the title stays empty.
		if (is.getCurrentItem()!=null) 	title=is.getCurrentItem().toString();
		this.setTitle(title);
		this.setVisible(false);
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.addWindowListener(new CloseListener(this));	
	}

}
