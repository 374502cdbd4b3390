package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import Services.Point4;

/**
 * Picks the north of a panorama in a {@link ScanImportDialog}: a click on the image sets the dialog's rotation
 * from the column clicked (the image's width is a full turn) and moves the image marker there.
 */
public class ImageMouseAdapter extends MouseAdapter {

	private final ScanImportDialog owner;
	private final BufferedImage image;

	public ImageMouseAdapter(ScanImportDialog owner, BufferedImage image) {
		this.owner = owner;
		this.image = image;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (!(e.getComponent() instanceof ImagePanel))
			return;
		Point2D p = ((ImagePanel) e.getComponent()).toImage(e.getX(), e.getY());
		if (p == null || p.getX() < 0 || p.getX() >= image.getWidth() || p.getY() < 0 || p.getY() >= image.getHeight())
			return;
		owner.rotationAngle = 2 * Math.PI * p.getX() / image.getWidth();
		if (owner.imageLayer != null)
			owner.imageLayer.setCenter(new Point4((float) p.getX(), (float) p.getY()));
		e.getComponent().repaint();
		owner.validateInputs();
	}
}
