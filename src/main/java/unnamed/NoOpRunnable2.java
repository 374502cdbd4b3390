/*
 * A Runnable whose run method performs no action, for callers that need a placeholder task.
 */
package unnamed;

class NoOpRunnable2 implements Runnable {

    @Override
    public void run() {
        // No-op runnable
    }
}
