package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

class TrackedThreadLocalTest {

	/** Each thread gets a value of its own, made once, and the tracker lists every value made. */
	@Test
	void givesEachThreadItsOwnValueAndTracksThemAll() throws Exception {
		TrackedThreadLocal<StringBuilder> local = new TrackedThreadLocal<>(StringBuilder::new);
		StringBuilder mine = local.get();
		assertSame(mine, local.get());

		AtomicReference<StringBuilder> other = new AtomicReference<>();
		Thread thread = new Thread(() -> other.set(local.get()));
		thread.start();
		thread.join();

		assertNotSame(mine, other.get());
		assertEquals(2, local.getAllValues().size());
	}
}
