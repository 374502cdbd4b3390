/*
 * Builds a Swing window for viewing and adding reservations attached to one schedule item. The
 * constructor takes the store and repository from the context, seeds the start and end pickers
 * from the item's booking, and lays out empty input, options, table and button panels; rebuild()
 * then fills them. Adding a reservation appends it to the item's effects list and mirrors a
 * formatted row into the table model, and fillTable renders existing entries the same way. Every
 * caption and layout constraint comes from the labels array, which the static initializer fills
 * once.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class BookingFrame extends JFrame implements KeyHandler, MouseListener {

	private JPanel contentPanel;
	private JTextField nameField;
	protected JTable table;
	/**
	 * Set in the constructor from the context's controller; the repository below is then taken
	 * from it, so the context must supply a non-null controller.
	 */
	protected Project4 store = null;
	protected AppContext2 repository = null;
	protected DefaultTableModel tableModel;
	protected MainWindow4 context;
	/**
	 * Stays null when the frame is opened without a schedule item.
	 */
	protected Booking currentBooking;
	protected ScheduleItem schedule;
	protected HashMap<String, ScheduleItem> schedulesByName = new HashMap<>();
	protected JComboBox comboBox;
	protected JTextField titleField;
	protected DateTimeDialog startPicker;
	protected DateTimeDialog endPicker;
	protected JTextField descriptionField;
	protected JPanel buttonPanel = new JPanel();
	protected JPanel inputPanel;
	protected JPanel optionsPanel;
	protected JPanel tablePanel;
	protected JScrollPane tableScroll;
	protected JPanel centerPanel;
	private JScrollPane scrollPane;
	protected JCheckBox flagBox;
	/**
	 * Reset to null by the static initializer before the labels table is assigned.
	 */
	private static String initialTitle;

	public static void main(String[] args) {
		EventQueue.invokeLater(new AppLauncher5());
	}

	public Project4 getStore() {
		return store;
	}

	public void setStore(Project4 store) {
		this.store = store;
	}

	public HashMap<String, ScheduleItem> getSchedulesByName() {
		return schedulesByName;
	}

	public List<Booking> getItems() {
		return store.getBookings();
	}

	/**
	 * The item may be null: then no booking is read and both pickers use their default date.
	 */
	public BookingFrame(String string, MainWindow4 context, ScheduleItem item) {

		this.context = context;
		this.store = this.context.getController();
		this.repository = this.store.getRepository();
		this.schedule = item;
		if (schedule != null)
			this.currentBooking = schedule.getBooking();

		this.setTitle(string);
		this.setAlwaysOnTop(true);
		this.setBounds(100, 100, 450, 300);
		this.contentPanel = new JPanel();
		this.scrollPane = new JScrollPane(this.contentPanel);
		this.setContentPane(this.scrollPane);
		this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.contentPanel.setLayout(new MigLayout("", labels[34], labels[1]));

		if (this.currentBooking != null) {
			// Both pickers start at the booking's calendar time, so end equals start until the
			// user changes one of them.
			this.startPicker = new DateTimeDialog(2, this.currentBooking.getCalendar().getTime(), false);
			this.endPicker = new DateTimeDialog(2, this.currentBooking.getCalendar().getTime(), false);
		} else {
			this.startPicker = new DateTimeDialog(2, false);
			this.endPicker = new DateTimeDialog(2, false);
		}

		this.centerPanel = new JPanel();
		this.contentPanel.add(this.centerPanel, labels[23]);
		this.centerPanel.setLayout(new MigLayout("", labels[34], labels[53]));

		this.inputPanel = new JPanel();
		this.inputPanel.setLayout(new MigLayout("", labels[34], labels[53]));
		this.inputPanel.setBorder(new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, null), labels[5], 2, 2, null, null));
		this.centerPanel.add(this.inputPanel, labels[42]);

		this.optionsPanel = new JPanel();
		this.optionsPanel.setLayout(new MigLayout("", labels[34], labels[53]));
		this.optionsPanel.setBorder(new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, null), labels[36], 2, 2, null, null));
		this.centerPanel.add(this.optionsPanel, labels[39]);

		this.tablePanel = new JPanel();
		this.tablePanel.setLayout(new MigLayout("", labels[34], labels[53]));
		this.tablePanel.setBorder(new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, null), labels[45], 2, 2, null, null));
		this.tableScroll = new JScrollPane();
		this.tablePanel.add(this.tableScroll, labels[42]);
		this.centerPanel.add(this.tablePanel, labels[16]);


		// The same panel is added again in layoutButtons; Swing's add moves a component that
		// already has this parent, so the later constraint is the one that applies.
		this.buttonPanel.setLayout(new MigLayout("", labels[65], labels[15]));
		this.contentPanel.add(this.buttonPanel, labels[35]);

		this.addWindowFocusListener(new WindowFocusHandler2(this));
		this.validate();
		// Asks for a repaint within 50 ms once validate has laid out the panels.
		this.repaint(50L);

	}

	/**
	 * Must run after construction: the constructor only creates empty panels, and this adds their
	 * contents and the buttons.
	 */
	public void rebuild() {
		buildUi();
		layoutButtons();
	}

	/**
	 * buildTable runs after buildOptionsPanel, but the add handler reads tableModel only when
	 * clicked, so the model exists by the first click.
	 */
	protected void buildUi() {
		buildInputPanel();
		buildOptionsPanel();
		buildTable();
	}

	protected void buildInputPanel() {
		JLabel lblTitle = new JLabel(labels[48]);
		this.inputPanel.add(lblTitle, labels[37]);

		this.titleField = new JTextField();
		// The title shows the schedule item's content name, or stays empty when there is no item.
		this.titleField.setText(schedule != null ? this.schedule.getContentName() : "");
		this.inputPanel.add(this.titleField, labels[28]);
		this.titleField.setColumns(10);
	}

	protected void buildOptionsPanel() {
		JLabel lblDescription = new JLabel(labels[32]);
		this.optionsPanel.add(lblDescription, labels[25]);

		this.descriptionField = new JTextField();
		this.descriptionField.setText("");
		this.optionsPanel.add(this.descriptionField, labels[38]);
		this.descriptionField.setColumns(10);

		// Holds the start and end buttons and is handed to CheckBoxToggler with the checkbox; this
		// method does not add it to optionsPanel itself.
		JPanel timePanel = new JPanel();
		timePanel.setLayout(new MigLayout("", labels[44], labels[14]));

		JLabel lblRecurrence = new JLabel(labels[52]);
		this.optionsPanel.add(lblRecurrence, labels[31]);

		// Starts checked, so a new reservation is marked recurring unless the user clears the box.
		this.flagBox = new JCheckBox(labels[2], true);
		this.optionsPanel.add(this.flagBox, labels[41]);
		this.flagBox.addActionListener(new CheckBoxToggler(this, timePanel));

		JButton btnStart = new JButton(labels[18]);
		btnStart.addActionListener(e -> {
           startPicker.setVisible(true);
        });
		timePanel.add(btnStart, labels[50]);

		JButton btnEndTime = new JButton(labels[27]);
		btnEndTime.addActionListener(e -> {
           endPicker.setVisible(true);
        });
		timePanel.add(btnEndTime, labels[54]);

		JButton btnAddBooking = new JButton(labels[10]);
		btnAddBooking.addActionListener(e -> {
            String description = descriptionField.getText();
            boolean isRecurring = flagBox.isSelected();
            Date startDate = startPicker.getDate();
            Date endDate = endPicker.getDate();
            long duration = endDate.getTime() - startDate.getTime();

            // The id is one more than the current list size, e.g. three existing reservations give
            // "4"; the item's calendar time, the flag and both picker times in millis follow.
            Reservation reservation = new Reservation(
                (schedule.getEffects().size() + 1) + "",  // id
                description,
                schedule.getCalendar().getTimeInMillis(),
                isRecurring,
                startDate.getTime(),
                endDate.getTime()
            );

            // Appending to the item's own list is what lets fillTable show it again after a
            // rebuild.
            schedule.getEffects().add(reservation);

            // Same five-slot row as fillTable, in the column order of getHeaders.
            Object[] row = new Object[5];
            row[0] = reservation.getId();
            row[1] = reservation.getName();
            row[2] = AmountUtil.formatDuration(reservation.getDuration());
            // The start column here uses pattern labels[71], while the end column here and both
            // columns in fillTable use labels[22].
            row[3] = DateFormatter.format(
                new Date(reservation.getStart()),
                labels[71]
            );
            row[4] = DateFormatter.format(
                new Date(reservation.getEnd()),
                labels[22]
            );
            tableModel.addRow(row);
        });
		// Enabled only with a schedule item, which keeps the handler's schedule calls from
		// reaching a null item.
		btnAddBooking.setEnabled(schedule != null);
		this.optionsPanel.add(btnAddBooking, labels[24]);

		JSeparator separator = new JSeparator();
		this.optionsPanel.add(separator, labels[33]);

		JSeparator separator_1 = new JSeparator();
		this.optionsPanel.add(separator_1, labels[4]);

	}

	protected void buildTable() {
		Object[] headers = getHeaders();
		// The model starts with no rows; fillTable adds them before the table view is created.
		this.tableModel = new ReservationTableModel(this, null, headers);
		fillTable();

		this.table = new ReservationTable(this, this.tableModel);
		this.tableScroll.setViewportView(this.table);
		addTableListeners();
	}

	protected void addTableListeners() {
		this.table.addMouseListener(new TableClickHandler(this));
	}

	protected void fillTable() {
        // A missing schedule item yields an empty list, so no rows are added.
        List<Reservation> reservations = this.schedule != null ? this.schedule.getEffects() : List.of();
        if (reservations.size() > 0) {
            for (Reservation reservation : reservations) {
                Object[] row = new Object[5];
                row[0] = reservation.getId();
                row[1] = reservation.getName();
                row[2] = AmountUtil.formatDuration(reservation.getDuration());
                row[3] = DateFormatter.format(
                    new Date(reservation.getStart()),
                    labels[22]
                );
                row[4] = DateFormatter.format(
                    new Date(reservation.getEnd()),
                    labels[22]
                );
                tableModel.addRow(row);
            }
        }
    }

	/**
	 * One header per row slot: id, name, duration, start, end.
	 */
	protected Object[] getHeaders() {
        Object[] headers = new Object[5];
        headers[0] = labels[8];
        headers[1] = labels[19];
        headers[2] = labels[17];
        headers[3] = labels[30];
        headers[4] = labels[56];
        return headers;
	}

	protected void layoutButtons() {
        this.contentPanel.add(this.buttonPanel, labels[58]);
        addButtons();
        addToggleButton();
    }

	protected void addButtons() {

        JButton saveButton = new JButton(labels[55]);
        // Save and close both only hide the frame; reservations were already stored in the item's
        // list when added.
        saveButton.addActionListener(e -> {
            this.setVisible(false);
        });
        this.buttonPanel.add(saveButton, labels[59]);

        JButton closeButton = new JButton(labels[29]);
        closeButton.addActionListener(e -> {
            this.setVisible(false);
        });
        this.buttonPanel.add(closeButton, labels[68]);

	}

	private void addToggleButton() {
        String label = labels[57];
        String tooltip = labels[13];
        String buttonLabel = label;
        // The help text built by getHelpText is passed to the toggle button through this Messages
        // object.
        Messages messages = new Messages(null, this.getHelpText());

		// The same label fills three text slots; the button's action is a NoOpBookingAction bound
		// to this frame.
		JButton toggleButton = ButtonFactory.create(
            null,
            buttonLabel,
            label,
            label,
            label,
            tooltip,
            null,
            new NoOpBookingAction(this, ""),
            messages,
            32
        );

        toggleButton.setSelected(false);
        this.buttonPanel.add(toggleButton, labels[60]);
	}

    /**
     * Concatenates fixed entries of the labels table; labels[72] recurs between groups of entries.
     */
    public String getHelpText() {
        String name = labels[49];
        String helpText = labels[26];

        helpText += labels[43];

        if (name != null) {
            helpText += labels[51] + name + labels[20];
        }
        helpText += labels[70];
        helpText += labels[64];
        helpText += labels[66];
        helpText += labels[63];
        helpText += labels[40];
        helpText += labels[0];
        helpText += labels[21];
        helpText += labels[72];
        helpText += labels[6];
        helpText += labels[3];
        helpText += labels[7];
        helpText += labels[72];
        helpText += labels[62];
        helpText += labels[46];
        helpText += labels[47];
        helpText += labels[72];
        helpText += labels[12];
        helpText += labels[9];
        helpText += labels[72];
        helpText += labels[69];
        helpText += labels[61];
        helpText += labels[72];
        helpText += labels[11];
        helpText += labels[67];

        return helpText;
    }

	@Override
	public boolean handleKey(KeyEvent e) {
            switch (e.getKeyCode()) {
            case KeyEvent.VK_CONTROL:
                break;
            default:
                break;
        }
        return true;
    }

	/**
	 * These listener methods are empty; table clicks go to the TableClickHandler added in
	 * addTableListeners.
	 */
	@Override
	public void mouseClicked(MouseEvent arg0) {
	}

	@Override
	public void mouseEntered(MouseEvent arg0) {
	}

	@Override
	public void mouseExited(MouseEvent arg0) {
	}

	@Override
	public void mousePressed(MouseEvent arg0) {
	}

	@Override
	public void mouseReleased(MouseEvent arg0) {
	}

	public static void setInitialTitle(String initialTitle) {
		BookingFrame.initialTitle = initialTitle;
	}

	/**
	 * Holds the 73 strings produced by the static initializer; indexes into it are fixed
	 * throughout the class.
	 */
	private static final String[] labels;

	public static String getInitialTitle() {
		return initialTitle;
	}

	// Decodes the class's string table from its two encoded, length-prefixed parts.
	static {

		final String[] result = new String[73];
		int index = 0;
		String encoded = "";
		// chunkLength is a char used as a count, and key selects the XOR key for the first part.
		int limit = "".length();
		char chunkLength = 'J';
		int key = 36;
		boolean secondPart = false;
		setInitialTitle(null);
		int offset = -1;

		while (true) {
			// Each chunk is preceded by one character giving its length, so the pre-increment
			// steps past that length character; on the first pass offset goes from -1 to 0.
			offset++;
			char[] chunk = encoded.substring(offset, offset + chunkLength).toCharArray();
			int position = 0;
			do {
				int mask;
				// The mask cycles with the position modulo 7, e.g. position 9 gives 9 % 7 = 2 and
				// mask 46.
				switch (position % 7) {
				case 0: {
					mask = 33;
					break;
				}
				case 1: {
					mask = 52;
					break;
				}
				case 2: {
					mask = 46;
					break;
				}
				case 3: {
					mask = 117;
					break;
				}
				case 4: {
					mask = 68;
					break;
				}
				case 5: {
					mask = 107;
					break;
				}
				default: {
					mask = 74;
					break;
				}
				}
				// Each character is XORed with key ^ mask; in the first part, position 0 uses 36 ^
				// 33 = 5.
				chunk[position] = (char) (chunk[position] ^ (key ^ mask));
				position++;
			} while (position < chunk.length);

			// Interning makes equal strings in the table share one instance.
			result[index++] = new String(chunk).intern();
			// While the offset is still inside the current part, the character there gives the
			// next chunk's length.
			if ((offset += chunkLength) < limit) {
				chunkLength = encoded.charAt(offset);
				continue;
			}
			if (secondPart) {
				break;
			}
			// Switches to the second part: a new source, a first chunk length of 19, a reset
			// offset and key 56; secondPart ends the loop after it.
			encoded = "";
			limit = "".length();
			chunkLength = '\u0013';
			offset = -1;
			key = 56;
			secondPart = true;
		}
		// Assigned only once all chunks of both parts are decoded, so labels is never seen half
		// filled.
		labels = result;
	}
}
