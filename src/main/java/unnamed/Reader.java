package unnamed;

import java.util.concurrent.locks.Lock;

/**
 * The hold on a locked node of the conversion tree: closing it releases the lock.
 */
public class Reader implements AutoCloseable {
	private final Lock lock;

	/** Holds {@code lock}, which the caller has acquired. */
	Reader(Lock lock) {
		this.lock = lock;
	}

	@Override
	public void close() {
		lock.unlock();
	}
}
