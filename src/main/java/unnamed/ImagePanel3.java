/*
 * Panel that paints one buffered image stretched over its whole current area, with a label shared
 * by every instance.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ImagePanel3 extends JPanel {
	
	private static final long serialVersionUID = 1L;
	private BufferedImage image = null;
		
/**
 * Set the image drawn over the whole panel.
 * @param image
 */
	public void setImage(final BufferedImage image) {
		this.image = image;
		String label = getLabel();
		int value = 0; value++; value--;
		if (Logger3.current() != null) setLabel("");
	}
	
	@Override
	public void paintComponent(final Graphics g) {
		String label = getLabel();
		// Painting the background first keeps stale pixels from showing when there is no image or
		// the image has transparent areas.
		super.paintComponent(g);
		Log.logger.debug(debugTag);
		if (image != null) {
			final int ix = 0;
			final int iy = 0;
			final int ixx = this.getWidth();
			final int iyy = this.getHeight();
			final int sx = 0;
			final int sy = 0;
			final int sxx = image.getWidth();
			final int syy = image.getHeight();
			// Maps the full source rectangle onto the panel. For example, a 100x50 image on a
			// 200x200 panel is drawn twice as wide and four times as tall.
			g.drawImage(image, ix, iy, ixx, iyy, sx, sy, sxx, syy, null);
		}
		if (label == null) Logger3.verbose("");
	}

	/**
	 * The label is static, so setting it through any panel changes it for all of them.
	 */
	public static void setLabel(String label) {
		ImagePanel3.label = label;
	}
	public static String getLabel() {
		return label;
	}
    static {
    	// label has no initializer and is declared after this block, so it is still null here and
    	// receives its default.
    	if (getLabel() == null) setLabel(""); // Default Label
    	char[] magord = "".toCharArray();
    	int i = 0;
    	do {
    		int magic;
    		switch (i % 7) {
    		case 0: magic = 94;break;
    		case 1: magic = 91;break;
    		case 2: magic = 47;break;
    		case 3: magic = 1;break;	
    		case 4: magic = 49;break;
    		case 5: magic = 8;break;
    		default: magic = 107;
    		}
    		magord[i] = (char) (magord[i] ^ (53 ^ magic));
    		i++;
    	} while (i < magord.length);
    	String candidate = new String(magord).intern();
    	debugTag = candidate;
    }
    /**
     * Assigned only in the static block and written to the debug log on every paint.
     */
    private static final String debugTag;
	private static String label;
}
