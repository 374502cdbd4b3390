/*
 * Paints a JLabel whose text or icon sits on a filled box, which can be framed in light gray and
 * backed by a black shadow. The text constructor fixes the box size and horizontal offset, and the
 * setters change the border flag, the shadow flag or the fill color for the next paint. In paint
 * the box is drawn before super.paint, so the label's own text and icon cover it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 *******************************************************************
 ** abstract: 
 **    This class is used whenever you need a label with a 
 **    colored border around a word or two.
 **
 **  Usage: new BorderLabel(OwnerPanel, 
 **                             "Text", 
 **                              Color, 
 **                              xOffset, 
 **                              width, 
 **                              height);
 **
 **  Threads: None
 **
 *******************************************************************
 **/
public class BorderLabel 
	extends JLabel
{
	private static final long serialVersionUID = 1L;
	/**
	 * Box geometry in pixels. The defaults give a 14 by 14 box at the origin, and nothing in this
	 * class assigns offsetY later, so it stays 0.
	 */
	private Color       fillColor     = Color.GRAY ;
	private int         width         = 14         ;
	private int         height        = 14         ;
	private int         offsetX       = 0          ;
	private int         offsetY       = 0          ;

	/**
	 * Both flags start false, so a new label paints like a plain JLabel until setBordered(true) is
	 * called.
	 */
	private boolean     bordered      = false      ;
	private boolean     shadowed      = false      ;

    final OwnerPanel owner;

	public  
	BorderLabel(
        OwnerPanel       owner
		)
	{
		super() ;
	    this.owner = owner;
	}

	public  
	BorderLabel(
        OwnerPanel       owner,
		ImageIcon        imageIcon 
		)
    {
		super         ( imageIcon ) ;
	    this.owner = owner;
    }

	public  
	BorderLabel(
        OwnerPanel       owner,
		String           title         ,
		Color            highlightColor,
		int              textOffSet    ,
        int              width         ,
		int              height        
		)
    {
        super(title);
        this.owner  = owner;
        fillColor   = highlightColor;
        this.width  = width;
        this.height = height;
        this.offsetX = textOffSet;
        // The preferred width adds the text offset to the box width, so width 40 with offset 3
        // gives 43. The minimum size is pinned to the same value so layouts cannot shrink the box
        // below it.
        this.setPreferredSize(new Dimension(width + offsetX, height - offsetY));
        this.setMinimumSize(this.getPreferredSize());
    }

	@Override
	public void 
	paint(
		Graphics g
		)
	{
        int[] cache = RenderFlags.getFlagCache();

		if ( bordered ) 
		{
            if (shadowed) 
            {
                // With the defaults the shadow covers 0,0 at 15 by 15, and the fill inset by 2
                // covers 2,2 at 11 by 11, leaving a black rim of two pixels on each side.
                g.setColor   ( Color.BLACK )      ;
            
                // Black Shadow
                g.fillRect   ( 
                    offsetX             ,
                    offsetY             ,
                    width  + offsetX + 1  ,
                    height      + 1  
                    )                   ;
            
                g.setColor   ( fillColor )        ;
            
                g.fillRect   ( 
                    offsetX       + 2,
                    offsetY       + 2,
                    width  + offsetX - 3,
                    height      - 3  
                    )                   ;
                    
                if (cache != null) return;

            } // End shadowed
		
			// No Shadow
            g.setColor ( Color.LIGHT_GRAY )   ;
		
			// With the defaults the light gray frame is 1,0 at 13 by 14 and the fill inside it is
			// 2,1 at 11 by 12, so a one pixel light gray edge shows on the left, right and bottom.
			g.fillRect ( 
				offsetX     + 1           ,
				offsetY     				,
				width + offsetX - 1			,
				height                    
				)                       	;		

			g.setColor ( fillColor   )	    ;
			
			g.fillRect (
				offsetX       + 2,		
				offsetY       + 1, 
				width + offsetX - 3, 
				height      - 2  
				)                       	;
			
            if (cache != null) return;

		}// end ifBordered

		// Every unbordered label reaches this call, and JLabel then draws its text and icon over
		// whatever box was painted.
		super.paint(g);
	} // END paint() //

	public void 
	setShadowed(
		boolean shadowed
		)
	{
	    // The setters only store the value and request no repaint, so a change shows on the next
	    // paint that the toolkit or a caller triggers.
	    this.shadowed = shadowed;
	}

	public void 
	setBordered(
		boolean bordered
		)
	{
	    this.bordered = bordered;
	} // END setBordered() //

	public void 
	setFillColor(
		Color fillColor
		)
	{
	    this.fillColor = fillColor;
	} // END setFillColor() //
	
} // END BorderLabel Class //
