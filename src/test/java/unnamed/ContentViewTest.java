package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ContentViewTest {

	/** On layout the content is kept at least as wide as the view less 25 pixels. */
	@Test
	void keepsTheContentAsWideAsTheView() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ContentView view = new ContentView(new JLabel("a b c"));
			view.setSize(300, 200);
			view.validate();
			view.container.getViewport().getView().doLayout();
			assertEquals(view.container.getWidth() - 25, view.content.getMinimumSize().width);
		});
	}
}
