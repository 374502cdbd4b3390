package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ContentViewTest {

	/**
	 * A wrapping text with a line much longer than the view stays no wider than the view, growing downwards, also once
	 * the window is made narrower.
	 */
	@Test
	void keepsTheContentNoWiderThanTheView() throws Exception {
		JTextArea text = new JTextArea("a line much longer than the view ".repeat(20) + "\nb\nc");
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		ContentView view = new ContentView(text);
		JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(() -> {
			frame.add(view);
			frame.pack();
			frame.setSize(300, 200);
			frame.validate();
		});
		SwingUtilities.invokeAndWait(() -> {
			frame.setSize(200, 200);
			frame.validate();
		});
		SwingUtilities.invokeAndWait(frame::validate);
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(text.getWidth() > 0);
			assertTrue(text.getWidth() <= view.container.getViewport().getWidth());
			assertTrue(text.getHeight() > 3 * text.getFontMetrics(text.getFont()).getHeight());
			frame.dispose();
		});
	}
}
