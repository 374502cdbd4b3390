/*
 * Before its children are laid out, sets the owner's content minimum size to the container width
 * minus 25 pixels, with a height of 25.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JPanel;

class WidthFittingPanel extends JPanel {
    final ContentView owner;
	private static final long serialVersionUID = -5480653629449387824L;

	WidthFittingPanel(ContentView owner) {
		super();
        this.owner = owner;
	}

    @Override
	public void doLayout() {
        // Keep the content slightly narrower than its container
        ContentView view = owner;
        // The width becomes negative when the container is narrower than 25 pixels; it is set
        // before super.doLayout so this layout pass already uses it.
        view.content.setMinimumSize(new Dimension(view.container.getWidth() - 25, 25));
		super.doLayout();
	}
}
