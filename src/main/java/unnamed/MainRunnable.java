package unnamed;

import javax.swing.JFrame;

/**
 * Shows a {@link PropertyPanel2} with no editor session in a frame of its own.
 */
class MainRunnable implements Runnable {

	@Override
	public void run() {
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.getContentPane().add(new PropertyPanel2(null, null));
		frame.pack();
		frame.setVisible(true);
	}
}
