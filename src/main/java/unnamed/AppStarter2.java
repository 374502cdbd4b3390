/*
 * Builds a LayoutLauncher and logs any exception it throws at debug level.
 */
package unnamed;

class AppStarter2 implements Runnable {
    @Override
    public void run() {
        try {
            new LayoutLauncher();
        } catch (Exception e) {
            Log.logger.debug(Log.format(e));
        }
    }
}
