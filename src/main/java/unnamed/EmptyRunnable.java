/*
 * A Runnable whose run does nothing, for places that need a callback but no action.
 */
package unnamed;

class EmptyRunnable implements Runnable {

    @Override
    public void run() {
        // No operation
    }
}
