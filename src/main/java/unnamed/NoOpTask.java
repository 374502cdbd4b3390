package unnamed;

/**
 * A no-operation task that does nothing when run.
 */
class NoOpTask implements Runnable {

    /**
     * Executes the task. Since this is a no-op task, no action is performed.
     */
    @Override
    public void run() {

    }

}
