/*
 * Checks that notifying a listener registry runs each registered runnable in the order added, and
 * that a removed one is no longer run.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ListenerRegistryTest {

	@Test
	void runsEachRegisteredListenerUntilItIsRemoved() {
		ListenerRegistry registry = new ListenerRegistry();
		List<String> calls = new ArrayList<>();
		Runnable first = () -> calls.add("first");
		registry.addListener(first);
		registry.addListener(() -> calls.add("second"));
		registry.notifyListeners();
		assertEquals(List.of("first", "second"), calls);

		// Removal is by the same instance, so the lambda is kept in first.
		registry.removeListener(first);
		registry.notifyListeners();
		assertEquals(List.of("first", "second", "second"), calls);
	}
}
