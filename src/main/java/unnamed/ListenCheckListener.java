package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * Shows the lower part of a {@link PropertyPanel2} while its check box is ticked, and hides it when it is not.
 */
class ListenCheckListener implements ActionListener {

	private final PropertyPanel2 panel;

	ListenCheckListener(PropertyPanel2 panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (((AbstractButton) e.getSource()).isSelected())
			panel.add(panel.bottomPanel, "newline, span, grow");
		else
			panel.remove(panel.bottomPanel);
		panel.revalidate();
		panel.repaint();
	}
}
