package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The hosts (running tools that take part in settings) known to the program, in the order they registered.
 */
public final class HostRegistry {

	/** A host that can describe itself for an object's settings. */
	public interface Host {

		/** A line that describes the host for the object {@code bindings}. */
		String describe(Bindings bindings);
	}

	private static final CopyOnWriteArrayList<Host> hosts = new CopyOnWriteArrayList<>();

	private HostRegistry() {
	}

	/** Adds {@code host}, once. */
	public static void register(Host host) {
		hosts.addIfAbsent(host);
	}

	/** The registered hosts (a snapshot, read-only). */
	public static List<Host> getAll() {
		return List.copyOf(hosts);
	}
}
