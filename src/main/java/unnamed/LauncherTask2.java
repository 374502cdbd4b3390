package unnamed;

class LauncherTask2 implements Runnable {
    
    @Override
    public void run() {
        
        try {
            
            MainFrame4 mainFrame = new MainFrame4();
            mainFrame.setVisible(true);
            
        }
        
        catch (Exception e) {
            Log.logger.debug(Log.stackTrace(e));
        }
        
    } //run
    
}
