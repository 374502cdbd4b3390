package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * The delete button of a project window: once the user confirms, the selected items are taken out of the open
 * project (the item listeners are told) and the window shows the selection anew.
 */
public class DeleteAction implements ActionListener {

	private final MainWindow6 window;
	private final String command;

	/** The delete action of {@code window}; it takes the events whose command is {@code command} (empty: all). */
	public DeleteAction(MainWindow6 window, String command) {
		this.window = window;
		this.command = command;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (!command.isEmpty() && !command.equals(event.getActionCommand()))
			return;
		List<DisplayItem> items = DisplayItem.selectedItems();
		if (items.isEmpty() || !window.confirm(Messages.get("delete"), Messages.get("deleteSelected", items.size())))
			return;
		AppContext2.getInstance().perform(ItemCreateMode.DELETE_ITEMS, items);
		window.refreshSelection();
	}
}
