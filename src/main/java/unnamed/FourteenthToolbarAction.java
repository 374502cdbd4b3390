package unnamed;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * The reservations button of the main window: opens the booking window of the item selected in the timeline (a
 * message when none is).
 */
public class FourteenthToolbarAction extends ToolbarAction {

	public FourteenthToolbarAction(MainWindow4 window, String command, Component parent) {
		super(window, command, parent);
	}

	@Override
	protected void run() {
		ScheduleItem item = ((RenderContext) window.getListPanel().getSelection()).selectedItem;
		if (item == null) {
			JOptionPane.showMessageDialog(parent, Messages.get("select.item"), window.getTitle(),
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		BookingFrame frame = new BookingFrame(item.getName(), window, item);
		frame.rebuild();
		frame.setVisible(true);
	}
}
