package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * The schedule items by name: choosing one in the source combo opens the details of its content, when that is a
 * project element ({@link SelectionConsumerListener}), and the details button shows them again
 * ({@link ShowDialogAction}). A check box shows or hides the page controls ({@link ToggleControlsAction}).
 * Below, a pair of radio buttons enables ({@link RadioEnableAction}) or disables ({@link RadioDisableAction}) a
 * combo of the items that hold a project element and an open button that shows the details of the one chosen
 * there ({@link PanelItemConsumerListener}).
 */
public class EntryListPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	final JComboBox<String> sourceCombo = new JComboBox<>();
	final Map<String, ScheduleItem> items = new LinkedHashMap<>();
	DetailDialog detailDialog;
	final JLabel statusLabel = new JLabel(Messages.get("entries.status"));
	final JComboBox<String> pageCombo = new JComboBox<>();
	final JButton editButton = new JButton(Messages.get("entries.edit"));
	final JLabel hintLabel = new JLabel(Messages.get("entries.hint"));
	final JComboBox<String> subPageCombo = new JComboBox<>();
	final JButton deleteButton = new JButton(Messages.get("entries.delete"));
	final JComboBox<String> modeCombo = new JComboBox<>();
	final JButton openButton = new JButton(Messages.get("entries.open"));

	/** A panel choosing among {@code entries}, by their names. */
	public EntryListPanel(List<ScheduleItem> entries) {
		super(new BorderLayout());
		JButton detailsButton = new JButton(Messages.get("entries.details"));
		detailsButton.setEnabled(false);
		for (ScheduleItem item : entries) {
			items.put(item.getName(), item);
			sourceCombo.addItem(item.getName());
		}
		sourceCombo.setSelectedIndex(-1);
		Consumer<Object> showDetails = project -> {
			Window owner = SwingUtilities.getWindowAncestor(this);
			detailDialog = new DetailDialog(owner, (Project) project);
			detailsButton.setEnabled(true);
			detailDialog.setVisible(true);
		};
		sourceCombo.addActionListener(new SelectionConsumerListener(this, showDetails));
		for (ScheduleItem item : entries)
			if (item.getContent() instanceof Project)
				modeCombo.addItem(item.getName());
		modeCombo.addActionListener(e -> {
			for (ActionListener listener : openButton.getActionListeners())
				openButton.removeActionListener(listener);
			ScheduleItem item = items.get((String) modeCombo.getSelectedItem());
			if (item != null)
				openButton.addActionListener(new PanelItemConsumerListener(this, showDetails, (Project) item.getContent()));
		});
		modeCombo.setSelectedIndex(modeCombo.getItemCount() > 0 ? 0 : -1);
		JRadioButton pickRadio = new JRadioButton(Messages.get("entries.pick"));
		JRadioButton noneRadio = new JRadioButton(Messages.get("entries.none"), true);
		ButtonGroup radios = new ButtonGroup();
		radios.add(pickRadio);
		radios.add(noneRadio);
		pickRadio.addActionListener(new RadioEnableAction(this));
		noneRadio.addActionListener(new RadioDisableAction(this));
		modeCombo.setEnabled(false);
		openButton.setEnabled(false);
		detailsButton.addActionListener(new ShowDialogAction(this));
		editButton.addActionListener(new NoOpActionListener(this));
		JCheckBox controlsBox = new JCheckBox(Messages.get("entries.controls"), true);
		controlsBox.addActionListener(new ToggleControlsAction(this));
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(sourceCombo);
		top.add(detailsButton);
		top.add(controlsBox);
		JPanel controls = new JPanel(new GridLayout(0, 3));
		controls.add(statusLabel);
		controls.add(pageCombo);
		controls.add(editButton);
		controls.add(hintLabel);
		controls.add(subPageCombo);
		controls.add(deleteButton);
		JPanel open = new JPanel(new FlowLayout(FlowLayout.LEFT));
		open.add(pickRadio);
		open.add(noneRadio);
		open.add(modeCombo);
		open.add(openButton);
		add(top, BorderLayout.NORTH);
		add(controls, BorderLayout.CENTER);
		add(open, BorderLayout.SOUTH);
	}
}
