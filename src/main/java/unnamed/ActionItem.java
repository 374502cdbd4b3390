package unnamed;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A settings row of buttons, made by a {@link ButtonFactory}, that set a property of an object: a toggle per option
 * (the option of the property's value is selected), a check box for a yes/no property, or buttons that run their
 * action or give the property their option.
 */
public class ActionItem extends ValueSetting {

	private final ButtonFactory buttons;

	/**
	 * @param label   the label of the row, or null for none
	 * @param key     the property the buttons set
	 * @param owner   the object that has the property
	 * @param buttons the buttons
	 * @param caption the layout of the row, or null for the default one
	 */
	public ActionItem(Messages label, Button key, Bindings owner, ButtonFactory buttons, Caption caption) {
		super(label, key, owner, caption);
		this.buttons = buttons;
	}

	@Override
	public JComponent createComponent() {
		Caption caption = getCaption();
		JPanel row = new JPanel(caption != null ? caption.build() : new MigLayout("insets 0"));
		String text = getLabel() == null ? "" : getLabel().toString();
		if (!text.isEmpty()) {
			row.add(new JLabel(text));
		}
		for (AbstractButton button : buttons.createButtons(getOwner(), getKey())) {
			row.add(button, buttons.getConstraints());
		}
		row.setVisible(buttons.getAvailability() != Availability.HIDDEN);
		return row;
	}

	/** The line "label: value (options)", unless the buttons are hidden. */
	@Override
	public void appendText(List<String> lines, int depth) {
		if (buttons.getAvailability() == Availability.HIDDEN) {
			return;
		}
		String name = getLabel() != null && !getLabel().toString().isEmpty() ? getLabel().toString() : getKey().name();
		Object value = getValue();
		String options = buttons.getOptions().isEmpty() ? "" : " " + buttons.getOptions();
		lines.add("\t".repeat(depth) + name + ": " + (value == null ? "" : value) + options);
	}
}
