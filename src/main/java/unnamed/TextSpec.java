package unnamed;

import java.util.function.Function;

import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Describes the text field of a row of settings: its label and description, how it is offered to the user, the
 * class of the text component, its width in columns, whether its lines wrap, how a value is written as text, and
 * the constraints it is placed with in its row.
 */
public class TextSpec {

	/** An editable one-line field. */
	public static final TextSpec DEFAULT = new TextSpec(Messages.EMPTY, Messages.EMPTY, Availability.ENABLED,
			JTextField.class);

	private final Messages label;
	private final Messages description;
	private final Availability availability;
	private final Class<? extends JTextComponent> type;
	private final Integer columns;
	private final boolean wrap;
	private final Function<Object, String> format;
	private final String constraints;

	/** A field of {@code type} of the default width, whose value is written with {@code toString}. */
	public TextSpec(Messages label, Messages description, Availability availability,
			Class<? extends JTextComponent> type) {
		this(label, description, availability, type, null, false, null, "");
	}

	/** A field of {@code type}, {@code columns} wide (0: the default width). */
	public TextSpec(Messages label, Messages description, Availability availability,
			Class<? extends JTextComponent> type, int columns, boolean wrap) {
		this(label, description, availability, type, columns, wrap, null, "");
	}

	/**
	 * @param label        the label of the row
	 * @param description  the tooltip of the field
	 * @param availability how the field is offered to the user
	 * @param type         the class of the text component
	 * @param columns      the width in columns, or null (or 0) for the default width
	 * @param wrap         whether the lines of a text area wrap (at word boundaries)
	 * @param format       writes a value as text, or null for {@code toString}
	 * @param constraints  the MigLayout constraints the field is placed with
	 */
	public TextSpec(Messages label, Messages description, Availability availability,
			Class<? extends JTextComponent> type, Integer columns, boolean wrap, Function<Object, String> format,
			String constraints) {
		this.label = label;
		this.description = description;
		this.availability = availability;
		this.type = type;
		this.columns = columns;
		this.wrap = wrap;
		this.format = format;
		this.constraints = constraints;
	}

	/** The constraints the field is placed with in its row. */
	public String getConstraints() {
		return constraints;
	}

	/**
	 * Makes the field and shows {@code value} in it.
	 *
	 * @throws IllegalStateException when the component class cannot be made
	 */
	public JTextComponent createComponent(Object value) {
		JTextComponent text;
		try {
			text = type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(type.getName(), e);
		}
		if (columns != null && columns > 0) {
			if (text instanceof JTextField field) {
				field.setColumns(columns);
			} else if (text instanceof JTextArea area) {
				area.setColumns(columns);
			}
		}
		if (text instanceof JTextArea area) {
			area.setLineWrap(wrap);
			area.setWrapStyleWord(wrap);
		}
		Messages tip = description == null || description.toString().isEmpty() ? label : description;
		String tipText = tip == null ? "" : tip.toString();
		text.setToolTipText(tipText.isEmpty() ? null : tipText);
		text.setText(value == null ? "" : format != null ? format.apply(value) : value.toString());
		availability.applyTo(text);
		return text;
	}
}
