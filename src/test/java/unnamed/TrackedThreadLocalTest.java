package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Iterator;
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

	/** Reading the tracked values while another thread gets its first value goes on with the values it began with. */
	@Test
	void readsTheValuesWhileAnotherThreadAddsOne() throws Exception {
		TrackedThreadLocal<StringBuilder> local = new TrackedThreadLocal<>(StringBuilder::new);
		StringBuilder mine = local.get();
		Iterator<StringBuilder> values = local.getAllValues().iterator();
		assertSame(mine, values.next());

		Thread thread = new Thread(local::get);
		thread.start();
		thread.join();

		assertFalse(values.hasNext());
		assertEquals(2, local.getAllValues().size());
	}
}
