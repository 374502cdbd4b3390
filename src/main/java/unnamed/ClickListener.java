package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * The option (info) button of an {@link OptionsFrame}: it shows the frame's description in a message over it.
 */
public class ClickListener implements ActionListener {

	private final OptionsFrame owner;
	private final String title;

	/** The listener of the option button of {@code owner}; its message has the title {@code title}. */
	public ClickListener(OptionsFrame owner, String title) {
		this.owner = owner;
		this.title = title;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		JOptionPane.showMessageDialog(owner, "<html>" + owner.buildDescription() + "</html>", title,
				JOptionPane.INFORMATION_MESSAGE);
	}
}
