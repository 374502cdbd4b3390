package unnamed;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import net.miginfocom.swing.MigLayout;

/**
 * A scrolling view of one component that keeps the component about as wide as the view ({@link WidthFittingPanel}),
 * so that it grows downwards rather than sideways.
 */
class ContentView extends JPanel {

	private static final long serialVersionUID = 1L;

	final JComponent content;
	final JScrollPane container;

	ContentView(JComponent content) {
		super(new BorderLayout());
		this.content = content;
		JPanel fitting = new WidthFittingPanel(this);
		fitting.setLayout(new MigLayout("insets 0"));
		fitting.add(content, "w min!");
		container = new JScrollPane(fitting, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		add(container, BorderLayout.CENTER);
	}
}
