package unnamed;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * Shows a frame with one button that opens a {@link PopupEditorPanel} over it, on the default box.
 */
public class DemoLauncher implements Runnable {

	@Override
	public void run() {
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.getContentPane().setLayout(new FlowLayout());
		JButton button = new JButton(Messages.get("box.edit"));
		button.addActionListener(e -> new PopupEditorPanel(button, null, false).setVisible(true));
		frame.getContentPane().add(button);
		frame.setSize(300, 200);
		frame.setVisible(true);
	}
}
