/*
 * Swing panel that paints one fixed image from its top-left corner, scaled to the size
 * ImageIoUtil.fitSize returns for the panel's current size.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

final class ImagePanel2 extends JPanel {
    private final BufferedImage image;

    ImagePanel2(BufferedImage image) {
        this.image = image;
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        Dimension panelSize = this.getSize();
        Dimension imageSize = ImageIoUtil.fitSize(this.image.getWidth(), this.image.getHeight(), panelSize);
        int sx1 = 0;
        int sy1 = 0;
        int sx2 = this.image.getWidth();
        int sy2 = this.image.getHeight();
        // The whole source image is mapped into the fitted rectangle; transparent pixels are
        // painted black.
        g.drawImage(this.image, sx1, sy1, imageSize.width, imageSize.height, sx1, sy1, sx2, sy2, Color.black, null);
    }
}
