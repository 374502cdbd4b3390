/*
 * Paints the elements of a shared ShapeCanvas over the image and turns mouse clicks into select
 * and place actions on that canvas. update draws the base panel, stores the current view transform
 * on the canvas, gives each PointElement the cursor position in canvas coordinates, and paints
 * every element. mouseClicked moves through three cases based on canvas.selected and
 * canvas.dragging, and always ends with canvas.refresh().
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

final class InteractivePanel extends ImagePanel {
  final ShapeCanvas canvas;

  InteractivePanel(ShapeCanvas canvas, BufferedImage image, String title, String status) {
    super(image, title, status);
    this.canvas = canvas;
  }

  @Override
  public void update(Graphics g) {
    super.update(g);
    Point cursor = this.getMousePosition();
    // The transform is stored on the canvas before the loop, so every element in this pass paints
    // with the same mapping.
    canvas.transform = currentTransform();
    for (Element e : canvas.items) {
      if (e instanceof PointElement && cursor != null) {
        var ptr = new Point2D.Double(cursor.getX(), cursor.getY());
        // If the inversion below fails, this (0,0) default becomes the pointer.
        Point2D pos = new Point2D.Double();
        try {
          pos = canvas.transform.inverseTransform(ptr, null);
        } catch (NoninvertibleTransformException ex) {
          Log.v.error(ex);
        }
        ((PointElement) e).setPointer(pos);
      }
      // Only the selected element, and only if it still allows selection, is painted as active.
      var active = canvas.selected == e && e.canSelect();
      e.paint(g, canvas.transform, active);
    }
  }

  @Override
  public void mouseMoved(MouseEvent e) {
    super.mouseMoved(e);
    if (canvas.selected != null) {
      // Every mouse move releases the current selection before the repaint.
      canvas.selected.release();
    }
    revalidate();
    repaint();
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    super.mouseClicked(e);
    var transform = canvas.view.currentTransform();
    if (canvas.selected == null) {
      // There is no selection, so try to select an item.
      selectItem();
    } else if (!canvas.dragging) {
      // There is a selection but no active dragging.
      canvas.select(canvas.selected.getAnchor());
      canvas.selected.release();
      if (canvas.selected instanceof PointElement) {
        Point2D p = new Point2D.Double(e.getX(), e.getY());
        try {
          // The click is mapped from screen to canvas coordinates; if inversion fails, p keeps the
          // raw screen point.
          p = transform.inverseTransform(p, null);
        } catch (NoninvertibleTransformException ex) {
          Log.v.error(ex);
        }
        ((PointElement) canvas.selected).place(p);
      }
    } else if (!selectItem()) {
      // Attempt to select an object which we can interact
      // with again, otherwise reset the shape canvas state.
      canvas.reset();
    }
    canvas.refresh();
  }

  /**
   * Picks the first item in canvas.items order that is both selectable and ready, and enters
   * dragging. It returns false and leaves the state unchanged when there is none.
   */
  private boolean selectItem() {
    for (Element i : canvas.items) {
      if (i.canSelect() && i.isReady()) {
        canvas.selected = i;
        canvas.dragging = true;
        i.activate();
        return true;
      }
    }
    return false;
  }
}
