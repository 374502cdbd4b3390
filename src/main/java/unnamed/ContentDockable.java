package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;

import bibliothek.gui.dock.DefaultDockable;
import bibliothek.util.Path;

/**
 * A dockable that shows one component (an image panel...), titled with the last segment of its path.
 */
public class ContentDockable extends DefaultDockable {

	/** A dockable titled with the last segment of {@code path}, with the title icon {@code icon} (may be null). */
	public ContentDockable(Path path, Icon icon) {
		super(path.getLastSegment());
		setTitleIcon(icon);
		getContentPane().setLayout(new BorderLayout());
	}

	/** Shows {@code content}, in place of what the dockable showed. */
	public void setContent(Component content) {
		getContentPane().removeAll();
		add(content, BorderLayout.CENTER);
		getContentPane().revalidate();
		getContentPane().repaint();
	}
}
