package unnamed;

/**
 * Builds the viewer's frame for a project that has just been opened, on the event thread.
 */
class ProjectOpenTask implements Runnable {

	private final LayoutLauncher launcher;
	private final ProjectDocument document;

	ProjectOpenTask(LayoutLauncher launcher, ProjectDocument document) {
		this.launcher = launcher;
		this.document = document;
	}

	@Override
	public void run() {
		launcher.buildFrame(document);
	}
}
