/*
 * Builds a PathPickerFrame, shows it, and prints the stack trace of any exception thrown along the
 * way.
 */
package unnamed;

class FrameLauncher implements Runnable {
	
	public void run() {
		
		try {
			PathPickerFrame pathPickerFrame = new PathPickerFrame();
			pathPickerFrame.setVisible(true);
		}
		catch (Exception e) {
            e.printStackTrace();
		}
	}
}
