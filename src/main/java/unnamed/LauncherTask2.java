/*
 * Builds and shows MainFrame2, logging the stack trace of any exception at debug level instead of
 * propagating it.
 */
package unnamed;

class LauncherTask2 implements Runnable {
    
    @Override
    public void run() {
        
        try {
            
            MainFrame2 mainFrame = new MainFrame2();
            mainFrame.setVisible(true);
            
        }
        
        catch (Exception e) {
            Log.logger.debug(Log.stackTrace(e));
        }
        
    } //run
    
}
