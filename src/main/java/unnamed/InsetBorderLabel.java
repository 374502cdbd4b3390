/*
 * Paints a JLabel whose icon sits on a filled box that can be framed, shadowed and marked with a
 * smaller inset highlight square. RenderSettings.isLegacyPaint chooses between two drawing paths.
 * The only constructor takes an owner and an icon, so the box keeps its declared 14 by 14 geometry
 * at the origin. The four setters just store state for the next paint. paint draws the shadow, the
 * frame and the highlight in that order, and outside legacy mode JLabel then paints the icon on
 * top.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 *******************************************************************
 ** abstract: 
 **    This class is used whenever you need a label with a 
 **    colored border and an optional inset highlight.
 **
 **  Usage: new InsetBorderLabel(PaintOwner, 
 **                             ImageIcon);
 **
 **  Threads: None
 **
 *******************************************************************
 **/
class InsetBorderLabel 
	extends JLabel
{
	private Color       fillColor     = Color.GRAY ;
	private int         width         = 14         ;
	private int         height        = 14         ;
	private int         offsetX       = 0          ;
	private int         offsetY       = 0          ;
	
	private boolean     bordered      = false      ;
	private boolean     shadowed      = false      ;
	/**
	 * The inset square is drawn only while bordered is also true, because the highlight code sits
	 * inside the bordered block.
	 */
	private boolean     highlighted   = false      ;

    final PaintOwner owner;

	public  
	InsetBorderLabel(
        PaintOwner       owner        ,
		ImageIcon		 imageIcon 
		)
	{
		super         ( imageIcon ) ;
        this.owner = owner;
	}
	
	@Override
	public void 
	paint(
		Graphics g
		)
	{
        // The setting is read once per paint, so a single paint uses one mode throughout.
        boolean legacy = RenderSettings.isLegacyPaint();

		if ( bordered ) 
		{
            // The labelled block lets legacy mode leave after the shadow and skip the light gray
            // frame. The non-legacy path draws the shadow and then draws the frame over it.
            ifBranch: {
                if (shadowed) 
                {
                    g.setColor   ( Color.BLACK      )   ;
                
                    // Black Shadow
                    g.fillRect   ( 
                        offsetX             ,
                        offsetY             ,
                        width  + offsetX + 1  ,
                        height      + 1  
                        )                   ;
                
                    g.setColor   ( fillColor )          ;
                
                    g.fillRect   ( 
                        offsetX       + 2,
                        offsetY       + 2,
                        width  + offsetX - 3,
                        height      - 3  
                        )                   ;
                        
                    if (legacy) break ifBranch;

                } // End shadowed
    		
    			// No Shadow
                g.setColor ( Color.LIGHT_GRAY )     ;
    		
    			g.fillRect ( 
    				offsetX     + 1           ,
    				offsetY                   ,
    				width + offsetX - 1       ,
    				height                    
    				)                           ;		

    			g.setColor ( fillColor   )	    ;
    			
    			g.fillRect (
    				offsetX       + 2,		
    				offsetY       + 1, 
    				width + offsetX - 3, 
    				height      - 2  
    				)                       	;
            }

            // Without a highlight the bordered label finishes here. Non-legacy mode paints the
            // icon over the box, while legacy mode leaves only the box.
            if (!highlighted) { if (!legacy) super.paint(g); return; }
            
            // The inset margin is a quarter of each side plus one. For a 14 by 14 box, dx and dy
            // are 4, which gives a light gray square at 4,4 of 6 by 6. A white square at 5,5 of 5
            // by 5 then covers it, so light gray shows only along the top and left edges.
            int dx = (width / 4) + 1;
    	    int dy = (height / 4) + 1;
    			
            g.setColor(Color.LIGHT_GRAY)              ;
            		
            g.fillRect ( 
                offsetX + dx                        ,
                offsetY + dy                        ,
                width + offsetX - (2 * dx)          ,
                height - (2 * dy)
                )                                   ;		

            g.setColor(Color.WHITE)                   ;
    		
    		g.fillRect ( 
                offsetX + dx + 1                    ,
    		    offsetY + dy + 1                    ,
                width + offsetX - ((2 * dx) + 1)    ,
                height - ((2 * dy) + 1)
                )                                   ;
            
            // Legacy mode ends with the highlighted box and does not paint the icon. Otherwise
            // control falls through to super.paint below.
            if (legacy) return;

		}// end ifBordered

		// This call is reached by unbordered labels in either mode and by highlighted bordered
		// labels outside legacy mode.
		super.paint(g);
	} // END paint() //

	public void 
	setShadowed(
		boolean shadowed
		)
	{
	    // Like the other setters, this only stores state and requests no repaint.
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
	
	public void
		setHighlighted
		(
		boolean highlighted
		)
	{
		this.highlighted = highlighted;
	} // END setHighlighted() // 

} // END InsetBorderLabel Class //
