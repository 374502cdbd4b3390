package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Lets the recurring box of a booking window switch the time buttons on and off: while the box is checked the
 * buttons of the time panel can be used.
 */
public class CheckBoxToggler implements ActionListener {

	private final BookingFrame frame;
	private final JPanel timePanel;

	/** The toggler of the time buttons in {@code timePanel} by the recurring box of {@code frame}. */
	public CheckBoxToggler(BookingFrame frame, JPanel timePanel) {
		this.frame = frame;
		this.timePanel = timePanel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		boolean on = frame.flagBox.isSelected();
		for (Component component : timePanel.getComponents())
			component.setEnabled(on);
	}
}
