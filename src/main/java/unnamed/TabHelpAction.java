package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * The help button of the main window: shows the help of the tab in front (HTML) and lets the button go again.
 */
public class TabHelpAction implements ActionListener {

	private final MainWindow4 window;
	private final String command;

	/** The help action of {@code window}; it takes the events whose command is {@code command} (empty: all). */
	public TabHelpAction(MainWindow4 window, String command) {
		this.window = window;
		this.command = command;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (!command.isEmpty() && !command.equals(event.getActionCommand()))
			return;
		JOptionPane.showMessageDialog(window, new JLabel(window.buildTabHelpText()), window.getTitle(),
				JOptionPane.INFORMATION_MESSAGE);
		if (event.getSource() instanceof AbstractButton button)
			button.setSelected(false);
	}
}
