package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javafx.util.Pair;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

/**
 * This class presents a modal item picker window that can 
 * be used to select an item from a selection source.
 */
public class ItemPickerDialog 
				extends JDialog
				implements RefreshListener, KeyHandler {

	private static final long serialVersionUID = 1L;
	
	/**
	 * This is a flag to indicate if the dialog has been confirmed by the user
	 * as opposed to cancelled.
	 * 
	 * @return Returns true if dialog was confirmed by user
	 */
	public boolean isConfirmed() {
		return(confirmed);
	}
	
	
	/*====================================================================
	 * Member variables:
	 *====================================================================
	 */
	/**
	 * This holds the content panel
	 */
	private final JPanel contentPanel = new JPanel();
	
	/**
	 * This holds the list panel
	 */
	private JPanel listPanel;
	
	/**
	 * This holds the header label
	 */
	private JLabel headerLabel;
	
	/**
	 * This holds the status label
	 */
	private JLabel statusLabel;
	
	/**
	 * This member variable holds the source of the items to be picked
	 */
	private BodyPart selectionSource;
	
	/**
	 * This member variable holds the item table
	 */
	private ResultTable itemTable;
	
	/**
	 * This holds the escape key listener
	 */
	ActionListener escapeListener = (p_event) -> {
		cancel();
	};
	
	/**
	 * This holds the confirm button
	 */
	private JButton confirmButton;
	
	/**
	 * This holds the cancel button
	 */
	private JButton cancelButton;
	
	/**
	 * This holds the button panel
	 */
	private JPanel buttonPanel;
	
	/**
	 * This member variable indicates if the dialog was confirmed by the user
	 * as opposed to cancelled.
	 */
	private boolean confirmed;
	
	/**
	 * This holds the decoded strings
	 */
	private final static String[] strings;
	
	static {
		final String[] t_strings = new String[27];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u0010';
		int offset = -1;
		int key = 70;
		boolean lastBlock = false;

		// Decode each length-prefixed part of the two packed blocks
		while (true) {
			offset++;
			final char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 74;
					break;
				case 1:
					mask = 50;
					break;
				case 2:
					mask = 117;
					break;
				case 3:
					mask = 67;
					break;
				case 4:
					mask = 72;
					break;
				case 5:
					mask = 107;
					break;
				default:
					mask = 74;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			t_strings[count++] = new String(chars).intern();

			offset += partLength;
			if (offset < packedLength) {
				partLength = packed.charAt(offset);
				continue;
			}
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = "".length();
			partLength = '\u0006';
			offset = -1;
			key = 49;
			lastBlock = true;
		}
		strings = t_strings;
	}
	

	/**
	 * Create the dialog.
	 * @param p_selectionSource Selection source
	 * @param p_parent Parent window
	 */
	public ItemPickerDialog(@NonNull final BodyPart p_selectionSource, @Nullable final Window p_parent) {
		super(p_parent, Dialog.ModalityType.APPLICATION_MODAL);
		final int flowState = DialogState.current();
		
		// Initialize content pane
		confirmed = false;
		
		// Set default behaviour
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// Preset title
		setTitle(Localizer.localize(strings[19]));
		
		try {

			// Set the variable
			selectionSource = p_selectionSource;
			
			// Add key listener 
			KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			rootPane.registerKeyboardAction(escapeListener, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
			
			// Set size
			setSize(666, 418);

			// Set content pane as required
			getContentPane().setLayout(new MigLayout(strings[21], strings[3], strings[25]));
		
			// Configure content panel
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(contentPanel, strings[16]);
			contentPanel.setLayout(new MigLayout(strings[17], strings[1], strings[5]));
			
			// Add header label
			headerLabel = new JLabel(Localizer.localize(strings[22]));
			headerLabel.setFont(new Font(strings[6], Font.BOLD, 12));

			// Add the label to the panel
			contentPanel.add(headerLabel, strings[8]);
			
			// Add list panel
			listPanel = new JPanel();
			listPanel.setBounds(0, 115, 584, 326);
			contentPanel.add(listPanel, strings[24]);
			listPanel.setLayout(new MigLayout(strings[17], strings[25], strings[12]));

			// Create the scroll pane for the table
			JScrollPane scrollPane = new JScrollPane();
			listPanel.add(scrollPane, strings[18]);
			
			// Add a fresh result table
			itemTable = new ResultTable();
			scrollPane.setViewportView(itemTable.getTable());

			// Add the status label
			statusLabel = new JLabel(strings[10]);
			contentPanel.add(statusLabel, strings[20]);
			
			// Add tracking for selection events
			itemTable.getTable().getSelectionModel().addListSelectionListener(createSelectionListener());
			
			// Configure the list box
			TableColumnModel columnModel = itemTable.getTable().getColumnModel();
			
			// Set the preferred widths
			columnModel.getColumn(ItemColumn.activeColumn.getIndex()).setPreferredWidth(30);
			columnModel.getColumn(ItemColumn.inDataSysColumn.getIndex()).setPreferredWidth(30);
			columnModel.getColumn(ItemColumn.itemNameColumn.getIndex()).setPreferredWidth(100);
			columnModel.getColumn(ItemColumn.nameColumn.getIndex()).setPreferredWidth(100);
			columnModel.getColumn(ItemColumn.commentColumn.getIndex()).setPreferredWidth(100);
			
			// Configure the table
			itemTable.getTable().setAutoCreateRowSorter(true);
			
			// Position at center of parent
			setLocationRelativeTo(p_parent);
			
			// Preset the selection
			Pair preset = p_selectionSource.getSelectedPair();
			int presetSelection = -1;
			
			// Refresh the tables
			List items = p_selectionSource.getPairs(); 
			if(!CollectionUtils.isEmpty(items)) {
				// A zero flow state skips the bounds check before the first entry
				for(int i = 0; (flowState == 0 && i == 0) || i < items.size(); i ++) {
					
					// Get the entry
					Pair entry = (Pair) items.get(i);
					
					// Add to table
					itemTable.addPair(entry);

					// Remember the entry matching the preset by identity
					if (preset != null) {
						if(entry.getKey() == preset.getKey() && entry.getValue() == preset.getValue()) {
							presetSelection = i;
						}
					}
				}
			}
			
			// Select the preset entry, if any
			itemTable.setSelectedIndex(presetSelection);
			
			// Add button panel
			buttonPanel = new JPanel();
			contentPanel.add(buttonPanel, strings[7]);
			buttonPanel.setLayout(new MigLayout(strings[17], strings[26], strings[25]));
			{
				
				// Create the cancel button
				cancelButton = new JButton(Localizer.localize(strings[4]));
				cancelButton.addActionListener((p_event) -> {
					cancel();
				});
				
				// Set the icon
				cancelButton.setIcon(IconLoader.loadIcon(strings[0], strings[11], 16));
				
				// Add the button to the panel
				buttonPanel.add(cancelButton, strings[9]);
			}
			{
				// Create the confirm button
				confirmButton = new JButton(Localizer.localize(strings[23]));
				confirmButton.addActionListener((p_event) -> {
					confirm();
				});
				
				// Set the icon
				confirmButton.setIcon(IconLoader.loadIcon(strings[13], strings[2], 16));

				// Add the button to the panel
				buttonPanel.add(confirmButton, strings[14]);
			}

			// Register dialog
			AppContext3.getInstance().register(this);
		} catch (Exception ex) {
			
			// Add content from exception
			Log.logger.error(strings[15], ex.getMessage());
		}
	}
	
	/**
	 * This method creates and returns a listener to respond to selection changes in 
	 * the list 
	 * @return A listener attached to list
	 */
	private ListSelectionListener createSelectionListener() {
		return((p_event) -> {
			
			// Only react once the selection has settled
			if (!p_event.getValueIsAdjusting()) {
				onSelectionChanged();
			}
		});
	}
	
	/**
	 * This method responds to selection changes in the list
	 */
	protected void onSelectionChanged() {
		
		// Check what row was selected
		itemTable.getTable().getSelectedRow();
	}
	
	/**
	 * This method cancels the dialog and disposes it
	 */
	public void cancel() {
		
		// Set not confirmed then dispose
		confirmed = false;
		dispose();
	}
	
	/**
	 * This method closes the dialog, passing the selected item back to
	 * the selection source.
	 */
	public void confirm() {

		// Store the selected item in the source
		selectionSource.setSelectedPair(itemTable.getFirstPair());
		
		// Refresh top form
		AppContext2.getInstance().refresh();
		
		// Set confirmed and dispose
		confirmed = true;
		dispose();
	}
	
	/**
	 * This method handles item change notifications and refreshes the table.
	 * 
	 * @param p_event The refresh event
	 */
	@Override
	public void onDataChanged(ChangeEvent2 p_event) {
		itemTable.refresh();
	}

	/**
	 * This method handles key events from the key tracker - to add a hook into the main 
	 * UI processing loop
	 * 
	 * @param p_event The key event to handle
	 * @return True if processing should continue otherwise false
	 */
	@Override
	public boolean handleKey(KeyEvent p_event) {

		// Ensure the processing continues
		return(true);
	}
	
	/**
	 * This method disposes of the dialog - and all listener registrations
	 */
	@Override
	public void dispose() {
		
		// Remove registration
		AppContext3.getInstance().unregister(this);
		
		// Call parent
		super.dispose();
	}

}
