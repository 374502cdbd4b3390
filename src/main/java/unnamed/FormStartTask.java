package unnamed;

import javax.swing.JFrame;

/**
 * Shows a {@link FormPanel} in a frame of its own, on the event thread ({@link FormPanel#main}).
 */
class FormStartTask implements Runnable {

	@Override
	public void run() {
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(new FormPanel());
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
