package unnamed;

/**
 * Installed on a {@link BaseDialog2}: closing the window answers its option pane with no option (so the
 * dialog ends unconfirmed, as after a cancel), and when the window opens the pane's default option takes the
 * focus ({@link WindowHandler}). Installed on the window of an {@link ImageConvertFrame}, which shows no option
 * pane, it leaves the closing to the window.
 */
public class WindowCloseListener extends WindowHandler {

	/** @param dialog the dialog to watch */
	public WindowCloseListener(BaseDialog2 dialog) {
		super(dialog);
	}

	/** @param frame the tool whose window to watch (its window is made first) */
	public WindowCloseListener(ImageConvertFrame frame) {
		super(frame.frame);
	}
}
