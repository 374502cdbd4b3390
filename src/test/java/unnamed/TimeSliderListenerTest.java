package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TimeSliderListenerTest {

	/** Moving the slider to second s puts the clock at the page's start plus s seconds. */
	@Test
	void theSliderMovesTheClock() throws Exception {
		AtomicReference<Timeline> timeline = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> timeline.set(
				(Timeline) Main.PARTS.get("Timeline").apply(new String[] { "5000000", "120" })));
		SwingUtilities.invokeAndWait(() -> timeline.get().slider.setValue(30));
		assertEquals(5_030_000L, timeline.get().init.J().getTimeInMillis());
		SwingUtilities.invokeAndWait(() -> timeline.get().slider.setValue(120));
		assertEquals(5_120_000L, timeline.get().init.J().getTimeInMillis());
	}
}
