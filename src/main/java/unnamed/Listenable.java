/*
 * Contract for registering and unregistering Runnable callbacks that an implementation runs later.
 */
package unnamed;

public interface Listenable {

	void addListener(Runnable listener);

	void removeListener(Runnable listener);
	
}
