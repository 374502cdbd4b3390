/*
 * Builds a Swing panel with three colour toggle buttons, each paired with a read-only text field,
 * plus an info button and a combo box of import formats. Clicking a toggle runs onToggleChanged,
 * which writes the choice into the FilterState singleton, highlights the paired field and enables
 * or disables the other toggles so that no more than two can be selected through the buttons;
 * syncFromState copies the singleton back into the buttons. The combo is filled by
 * selectCurrentPreset or reloadItems from App's formats minus hidden groups, and group events from
 * AppContext2 keep it current. Layout constraints, labels and font names come from a static string
 * table built when the class loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class ColorFilterPanel extends JPanel implements ItemEventListener {
	private static final long serialVersionUID = 1L;

	private static final Color red = Color.RED;
    private static final Color green = Color.GREEN;
    private static final Color blue = Color.BLUE;
	private static final Color gray = Color.GRAY;
	/**
	 * One-pixel gray frame used for every field that is not highlighted; applyHighlight swaps it
	 * for a two-pixel frame in the channel colour.
	 */
	private static final Border outlineBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, gray);
	private static final Border paddingBorder = new EmptyBorder(0, 0, 0, 0);
	private static final Font plainFont;
	private static final Font boldFont;

	/**
	 * May stay null; syncFromState and onToggleChanged return at once while it is, so the buttons
	 * do not touch FilterState until a controller is set.
	 */
	private AppContext3 controller = null;

	private Settings4 settings = AppContext.getDefaultUnits();
	private JToggleButton redToggle, greenToggle, blueToggle;
	JComboBox<ImportFormat> presetCombo;
	private JButton infoButton;
	private JPanel comboPanel;
	private JTextField redField, greenField, blueField, extraField;
	private JPanel togglePanel;
	private InfoDialog dialog;

	public Settings4 getSettings() { return settings; }
	public void setSettings(Settings4 settings) { this.settings = settings; }
	public JToggleButton getRedToggle() { return redToggle; }
	public JToggleButton getGreenToggle() { return greenToggle; }
	public JToggleButton getBlueToggle() { return blueToggle; }
	public void setController(AppContext3 controller) { this.controller = controller; }
	public JTextField getRedField() { return redField; }
	public JTextField getGreenField() { return greenField; }
	public JTextField getBlueField() { return blueField; }
	public JTextField getExtraField() { return extraField; }

	/**
	 * Flips the selection only while the button is enabled, so a toggle locked because both other
	 * colours are selected, or because the filter is disabled, stays as it is.
	 */
	public void toggleRed() {
		if (redToggle.isEnabled())
			redToggle.setSelected(!redToggle.isSelected());
	}

	public void toggleGreen() {
		if (greenToggle.isEnabled()) {
			greenToggle.setSelected(!greenToggle.isSelected());
		}
	}

	public void toggleBlue() {
		if (blueToggle.isEnabled()) {
			blueToggle.setSelected(!blueToggle.isSelected());
		}
	}

	public void setRedText(String text) { redToggle.setText(text); }
	public void setGreenText(String text) { greenToggle.setText(text); }
	public void setBlueText(String text) { blueToggle.setText(text); }

	/**
	 * All building happens inside one try block; if any step throws, the error is only logged and
	 * the fields created after that point stay null.
	 */
	public ColorFilterPanel(AppContext3 controller) {
		super();
		this.controller = controller;

		try {
			setLayout(new MigLayout(strings[21], strings[2], strings[1]));
			setPreferredSize(new Dimension(465, 48));

			togglePanel = new JPanel();
			togglePanel.setLayout(new MigLayout(strings[32], strings[22], strings[16]));

			int iconSize = 20;
			String icon = strings[33];
			boolean flat = true;

			redToggle = ButtonFactory.createToggleButton(
					Messages.DEFAULT,
					ButtonFactory.listOf(strings[18], strings[12]),
					icon,
					new Messages(strings[6], ""),
					iconSize,
					flat
			);
			redToggle.addActionListener(e -> onToggleChanged(redToggle));
			togglePanel.add(redToggle, strings[34]);

			greenToggle = ButtonFactory.createToggleButton(
					Messages.DEFAULT,
					ButtonFactory.listOf(strings[23], strings[31]),
					icon,
					new Messages(strings[35],""),
					iconSize,
					flat
			);
			greenToggle.addActionListener(e -> onToggleChanged(greenToggle));
			togglePanel.add(greenToggle, strings[11]);

			blueToggle = ButtonFactory.createToggleButton(
					Messages.DEFAULT,
					ButtonFactory.listOf(strings[5], strings[0]),
					icon,
					new Messages(strings[35],""),
					iconSize,
					flat
			);
			blueToggle.addActionListener(e -> onToggleChanged(blueToggle));
			togglePanel.add(blueToggle, strings[26]);

			comboPanel = new JPanel();
			add(comboPanel, strings[10]);
			comboPanel.setLayout(new MigLayout("", strings[3], strings[20]));

			String infoIcon = strings[25];
			this.infoButton = new JButton();
			this.infoButton.addActionListener(e -> showInfoDialog());
			infoButton.setIcon(IconLoader.load(infoIcon, strings[8], 20));
			infoButton.setSelectedIcon(IconLoader.load(infoIcon, strings[14], 20));
			infoButton.setRolloverIcon(IconLoader.load(infoIcon, strings[13], 20));
			comboPanel.add(infoButton, strings[9]);

			presetCombo = new JComboBox<>();
			presetCombo.setEditable(false);
			comboPanel.add(presetCombo, strings[27]);
			presetCombo.setRenderer(new FormatRenderer());

			// The three channel fields start with the same table text; the extra field starts
			// empty.
			String startText = strings[7];
			redField = new JTextField(startText);
			styleField(redField);
			togglePanel.add(redField, strings[28]);

			greenField = new JTextField(startText);
			styleField(greenField);
			togglePanel.add(greenField, strings[19]);

			blueField = new JTextField(startText);
			styleField(blueField);
			togglePanel.add(blueField, strings[4]);

			// The extra field is always created and styled, so getExtraField never returns null,
			// but it is placed in the layout only when Environment2 reports enabled.
			extraField = new JTextField();
			styleField(extraField);
			if (Environment2.isEnabled())
				togglePanel.add(extraField, strings[30]);

			redField.setEditable(false);
			greenField.setEditable(false);
			blueField.setEditable(false);
			extraField.setEditable(false);

			add(togglePanel, ColorFilterPanel.strings[17]);

			// Registers with the AppContext2 singleton so onItemEvent can add or remove group
			// entries in the combo.
			AppContext2.getInstance().addItemEventListener(this);
		} catch (Exception e) { Log.LOGGER.error(e); }
	}

	/**
	 * The dialog field holds the dialog only while open runs, which lets reloadItems call refresh
	 * on it in that window; afterwards it is set back to null.
	 */
	private void showInfoDialog() {
		Window parent = controller.getView().getFrame();
		String title = Messages.get(strings[24]);
		boolean modal = true;

		dialog = new InfoDialog(parent, title, modal);
		dialog.open();
		dialog = null;
	}

	/**
	 * Gives a field the plain font and gray frame, the same look applyHighlight restores when its
	 * toggle is off.
	 */
	private void styleField(JTextField field) {
		field.setFont(plainFont);
		field.setHorizontalAlignment(SwingConstants.RIGHT);
		field.setMargin(new Insets(20, 0, 0, 30));
		field.setBorder(new CompoundBorder(paddingBorder, outlineBorder));
	}

	/**
	 * Pushes the FilterState singleton into the buttons; unlike onToggleChanged it writes nothing
	 * back to the state.
	 */
	public void syncFromState() {
		if (controller == null) return;

		FilterState state = FilterState.getInstance();

		// A disabled filter clears and locks all three toggles and returns before any field
		// highlight is changed.
		if (state.isDisabled()) {
			redToggle.setSelected(false);
			greenToggle.setSelected(false);
			blueToggle.setSelected(false);
			redToggle.setEnabled(false);
			greenToggle.setEnabled(false);
			blueToggle.setEnabled(false);
			return;
		}

		redToggle.setSelected(state.isRed());
		greenToggle.setSelected(state.isGreen());
		blueToggle.setSelected(state.isBlue());

		applyHighlight(redField, redToggle.isSelected(), red);
		applyHighlight(greenField, greenToggle.isSelected(), green);
		applyHighlight(blueField, blueToggle.isSelected(), blue);

		// A toggle is disabled only when both others are selected; with red and green selected,
		// blue becomes disabled while red and green stay enabled so one can be turned off.
		redToggle.setEnabled(!greenToggle.isSelected() || !blueToggle.isSelected());
		greenToggle.setEnabled(!redToggle.isSelected() || !blueToggle.isSelected());
		blueToggle.setEnabled(!redToggle.isSelected() || !greenToggle.isSelected());
	}

	/**
	 * Called by the action listeners after Swing has already flipped the source button, so
	 * isSelected here gives the new value.
	 */
	private void onToggleChanged(JToggleButton source) {
		if (controller == null) return;

		FilterState state = FilterState.getInstance();

		// Besides clearing and locking the buttons, this branch also writes false for all three
		// colours into the state.
		if (state.isDisabled()) {
			redToggle.setSelected(false);
			greenToggle.setSelected(false);
			blueToggle.setSelected(false);
			redToggle.setEnabled(false);
			greenToggle.setEnabled(false);
			blueToggle.setEnabled(false);

			state.setRed(false);
			state.setBlue(false);
			state.setGreen(false);
			return;
		}

		// Only the two other toggles are re-enabled or locked; the source's own enabled flag
		// depends on those two, which this click did not change.
		if (source == redToggle) {
			blueToggle.setEnabled(!redToggle.isSelected() || !greenToggle.isSelected());
			greenToggle.setEnabled(!redToggle.isSelected() || !blueToggle.isSelected());
			state.setRed(redToggle.isSelected());
			applyHighlight(redField, redToggle.isSelected(), red);
		}

		if (source == greenToggle) {
			blueToggle.setEnabled(!greenToggle.isSelected() || !redToggle.isSelected());
			redToggle.setEnabled(!greenToggle.isSelected() || !blueToggle.isSelected());
			state.setGreen(greenToggle.isSelected());
			applyHighlight(greenField, greenToggle.isSelected(), green);
		}

		if (source == blueToggle) {
			redToggle.setEnabled(!blueToggle.isSelected() || !greenToggle.isSelected());
			greenToggle.setEnabled(!blueToggle.isSelected() || !redToggle.isSelected());
			state.setBlue(blueToggle.isSelected());
			applyHighlight(blueField, blueToggle.isSelected(), blue);
		}
	}

	/**
	 * A selected channel gets a bold font and a two-pixel frame in its colour, for example red for
	 * redField; otherwise the plain look from styleField.
	 */
	private void applyHighlight(JTextField field, boolean enabled, Color color) {
		if (enabled) {
			field.setFont(boldFont);
			field.setBorder(new CompoundBorder(paddingBorder, BorderFactory.createMatteBorder(2, 2, 2, 2, color)));
			return;
		}

		field.setFont(plainFont);
		field.setBorder(new CompoundBorder(paddingBorder, outlineBorder));
	}

	/**
	 * The listener is attached before the model is set, so the setSelectedIndex call below already
	 * reaches it.
	 */
	public void selectCurrentPreset(AppContext2 ctx) {
		presetCombo.addActionListener(new ComboActionListener(this));

		ImportFormat[] items = loadFilteredItems();

		DefaultComboBoxModel<ImportFormat> model = new DefaultComboBoxModel<>(items);
		presetCombo.setModel(model);
		int comboIndex = 0;

		// Picks the last item that equals its own group's default format; items without a group
		// are skipped, and if none match the first item is selected.
		for (int i = 0; i < presetCombo.getItemCount(); i++) {
			ImportFormat item = presetCombo.getItemAt(i);
			ImportFormat parent = item.getGroup() != null ? item.getGroup().getDefaultFormat() : null;

			if (parent != null && item.equals(parent)) {
				comboIndex = i;
			}
		}

		presetCombo.setSelectedIndex(comboIndex);
	}

	/**
	 * Rebuilds the model from scratch, then reselects by the app's active format, since a new
	 * model loses the previous selection.
	 */
	public void reloadItems() {
		ImportFormat[] items = loadFilteredItems();
		DefaultComboBoxModel<ImportFormat> model = new DefaultComboBoxModel<>(items);
		presetCombo.setModel(model);

		if (dialog != null) {
			dialog.refresh();
		}

		selectActivePreset();
	}

	/**
	 * Drops group entries flagged hidden, the same rule onItemEvent applies to later changes; an
	 * empty result from App is returned unchanged.
	 */
	private ImportFormat[] loadFilteredItems() {
		ImportFormat[] items = App.getFormats(true);

		return CollectionUtils.isEmpty(items)
				? items
				: Arrays.stream(items)
				.filter(i -> !(i instanceof GroupItem g && g.isHidden()))
				.toArray(ImportFormat[]::new);
	}

	/**
	 * Selects the first item the active format matches; if that item is already selected nothing
	 * is set, which avoids another action event, and if none match the selection stays.
	 */
	public void selectActivePreset() {
		ImportFormat active = App.getInstance().getActiveFormat();
		int currentIndex = presetCombo.getSelectedIndex();

		for (int i = 0; i < presetCombo.getItemCount(); i++) {
			if (!active.matches(presetCombo.getItemAt(i))) continue;

			if (currentIndex == i) break;

			presetCombo.setSelectedIndex(i);
			break;
		}
	}

	@Override
	public void onItemEvent(ItemEvent4 evt) {
		// Reacts only to modified groups; every other event type or item is ignored.
		if (!(evt.getItem() instanceof GroupItem g) || evt.getType() != EventType.ITEM_GROUP_MODIFIED)
			return;

		@SuppressWarnings("unchecked")
		DefaultComboBoxModel<ImportFormat> model = (DefaultComboBoxModel<ImportFormat>) presetCombo.getModel();
		if (model == null) return;

		// A group that became hidden is removed; a visible one is appended at the end only if it
		// is not already in the model, so repeated events add no duplicates.
		if (g.isHidden()) {
			model.removeElement(g);
			return;
		}

		if (model.getIndexOf(g) < 0)
			model.addElement(g);
	}

	/**
	 * Set to 0 at the start of the static block, so getFlag returns 120 until setMode is called
	 * with another value.
	 */
	private static int mode;

	public static void setMode(int mode) {
		ColorFilterPanel.mode = mode;
	}

	public static int getMode() {
		return mode;
	}

	public static int getFlag() {
		return getMode() == 0 ? 120 : 0;
	}

	/**
	 * Filled once in the static block; the constructor and the fonts index it from 0 to 35.
	 */
	private static final String[] strings;

	// Decodes the packed string table, then creates the fonts that depend on it
	static {setMode(0);

		String[] decoded = new String[36];
		int count = 0;
		String[] packed = { "", "" };
		int[] firstLengths = { '\n', '#' };
		int[] keys = { 56, 116 };

		// Each packed string is cut into segments: the first length comes from firstLengths and
		// each later length is the character right after the previous segment.
		for (int part = 0; part < packed.length; part++) {
			String temp = packed[part];
			int len = temp.length();
			int segment = firstLengths[part];
			int pos = -1;

			for (;;) {
				pos++;
				char[] chars = temp.substring(pos, pos + segment).toCharArray();
				int j = 0;
				do {
					int k;
					// Every character is XORed with the part's key combined with a value that
					// cycles every seven positions.
					switch (j % 7) {
						case 0: k = 35; break;
						case 1: k = 127; break;
						case 2: k = 86; break;
						case 3: k = 69; break;
						case 4: k = 44; break;
						case 5: k = 88; break;
						default: k = 91; break;
					}
					chars[j] = (char) (chars[j] ^ (keys[part] ^ k));
					j++;
				} while (j < chars.length);
				decoded[count++] = new String(chars).intern();
				pos += segment;

				if (pos >= len)
					break;
				segment = temp.charAt(pos);
			}
		}

		strings = decoded;
		// The fonts are created after the table because their family names are read from it.
		plainFont = new Font(strings[29], Font.PLAIN, 11);
		boldFont = new Font(strings[15], Font.BOLD, 11);
	}
}
