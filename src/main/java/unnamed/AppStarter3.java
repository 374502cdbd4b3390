package unnamed;

/**
 * Opens the window of {@link FileDumpFrame}.
 */
class AppStarter3 implements Runnable {

	@Override
	public void run() {
		FileDumpFrame.frame = new FileDumpFrame();
	}
}
