package unnamed;

/**
 * Builds the page list window of a page project that has just been read, on the event thread.
 */
class WindowTask implements Runnable {

	private final PageProject model;

	WindowTask(PageProject model) {
		this.model = model;
	}

	@Override
	public void run() {
		FileListApp.buildWindow(model);
	}
}
