package unnamed;

/**
 * A runnable task that performs no operation.
 */
class NoOpRunnable3 implements Runnable {

    /**
     * Runs this operation. Does nothing.
     */
    @Override
    public void run() {}

}
