package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * The dialog that adds an item to the schedule of a {@link MainWindow4}: it offers the bookings and the elements of
 * the library that its controller gives it ({@link Project4#register}); OK adds an item showing the chosen element
 * to the chosen booking.
 */
public class NewItemDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final MainWindow4 owner;
	private final JComboBox<Booking> bookingBox = new JComboBox<>();
	private final JComboBox<PropertyMap> elementBox = new JComboBox<>();

	/**
	 * @param title   the title of the dialog
	 * @param owner   the window whose schedule gets the item
	 * @param booking the booking the item goes into; null: the dialog offers every booking
	 */
	public NewItemDialog(String title, MainWindow4 owner, Booking booking) {
		super(owner, title, true);
		this.owner = owner;
		if (booking != null) {
			bookingBox.addItem(booking);
			bookingBox.setEnabled(false);
		}
		elementBox.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
					boolean focus) {
				Object name = value instanceof PropertyMap element ? element.getString("name", "") : value;
				return super.getListCellRendererComponent(list, name, index, selected, focus);
			}
		});
		JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
		fields.add(new JLabel(Messages.get("item.booking")));
		fields.add(bookingBox);
		fields.add(new JLabel(Messages.get("item.element")));
		fields.add(elementBox);
		JButton ok = new JButton(Messages.get("ok"));
		ok.addActionListener(e -> {
			addItem();
			dispose();
		});
		JButton cancel = new JButton(Messages.get("cancel"));
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * Offers {@code bookings} (unless the dialog was made for one), {@code current} chosen, and the library's
	 * {@code elements}; the dialog takes the size they need.
	 */
	public void offer(List<Booking> bookings, List<PropertyMap> elements, Booking current) {
		if (bookingBox.isEnabled()) {
			bookings.forEach(bookingBox::addItem);
			if (current != null)
				bookingBox.setSelectedItem(current);
		}
		elements.forEach(elementBox::addItem);
		pack();
		setLocationRelativeTo(owner);
	}

	/** Adds an item showing the chosen element, named after it, to the chosen booking. */
	private void addItem() {
		Booking booking = (Booking) bookingBox.getSelectedItem();
		PropertyMap element = (PropertyMap) elementBox.getSelectedItem();
		if (booking == null || element == null)
			return;
		ScheduleItem item = new ScheduleItem(booking);
		item.setLabel(element.getString("name", ""));
		item.setNumber(String.valueOf(booking.getChildren().size() + 1));
		booking.addItem(item);
		owner.getController().updateItem(item);
	}
}
