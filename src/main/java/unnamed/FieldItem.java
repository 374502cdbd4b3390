package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import net.miginfocom.swing.MigLayout;

/**
 * A settings row with a text field for a text property of an object (made as its {@link TextSpec} says), and,
 * optionally, buttons that set a second key of the object (such as how the text is shown). What is typed is
 * written back when Enter is pressed or the field loses the focus.
 */
public class FieldItem extends ValueSetting {

	private final TextSpec field;
	private final Button action;
	private final ButtonFactory buttons;

	/**
	 * @param label   the label of the row
	 * @param key     the text property
	 * @param action  the key the buttons set
	 * @param owner   the object that has the property
	 * @param caption the layout of the row, or null for the default one
	 * @param field   the text field
	 * @param buttons the buttons
	 */
	public FieldItem(Messages label, PropertyField key, ActionKind action, Bindings owner, Caption caption,
			TextSpec field, ButtonFactory buttons) {
		super(label, key, owner, caption);
		this.field = field;
		this.action = action;
		this.buttons = buttons;
	}

	/** A row with the text field only. */
	public FieldItem(Messages label, PropertyField key, Bindings owner, TextSpec field, Caption caption) {
		this(label, key, null, owner, caption, field, null);
	}

	@Override
	public JComponent createComponent() {
		Caption caption = getCaption();
		JPanel row = new JPanel(caption != null ? caption.build() : new MigLayout("insets 0", "[][grow,fill]", ""));
		String text = getLabel() == null ? "" : getLabel().toString();
		if (!text.isEmpty()) {
			row.add(new JLabel(text));
		}
		JTextComponent input = field.createComponent(getValue());
		if (input.isEditable()) {
			if (input instanceof JTextField textField) {
				textField.addActionListener(e -> setValue(input.getText()));
			}
			input.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					setValue(input.getText());
				}
			});
		}
		row.add(input, field.getConstraints());
		if (buttons != null) {
			for (AbstractButton button : buttons.createButtons(getOwner(), action)) {
				row.add(button, buttons.getConstraints());
			}
		}
		return row;
	}

	/** The line "label: text". */
	@Override
	public void appendText(List<String> lines, int depth) {
		String name = getLabel() != null && !getLabel().toString().isEmpty() ? getLabel().toString() : getKey().name();
		Object value = getValue();
		lines.add("\t".repeat(depth) + name + ": " + (value == null ? "" : value));
	}
}
