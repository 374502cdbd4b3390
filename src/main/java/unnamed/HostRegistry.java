package unnamed;

import java.util.List;

/**
 * The hosts (running tools that take part in settings) known to the program. No tool of the program registers
 * one, so the list is empty.
 */
public final class HostRegistry {

	/** A host that can describe itself for an object's settings. */
	public interface Host {

		/** A line that describes the host for the object {@code bindings}. */
		String describe(Bindings bindings);
	}

	private HostRegistry() {
	}

	/** The registered hosts: none. */
	public static List<Host> getAll() {
		return List.of();
	}
}
