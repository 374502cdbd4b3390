/*
 * A Runnable whose run method does nothing, so scheduling it has no effect.
 */
package unnamed;

class AppStarter implements Runnable {
    
    @Override
    public void run() {
    }
    
}
