package unnamed;

/**
 * Opens the {@link TransformEditorFrame}: run on the event thread by its {@code main}.
 */
class ValuesFrameStarter implements Runnable {

	@Override
	public void run() {
		new TransformEditorFrame().setVisible(true);
	}
}
