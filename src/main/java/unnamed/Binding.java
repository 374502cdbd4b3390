package unnamed;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * The control that shows and edits the property of an {@link Adapter}: a panel, laid out by the adapter's
 * caption, with the label (if any) and a field. A quantity is shown in its unit and a typed number is taken in
 * that unit; a yes/no value is a check box; anything else is shown as text. What is typed is written back when
 * Enter is pressed or the field loses the focus, and the editor's change listeners are told.
 */
public class Binding {

	private final Adapter adapter;
	private SliderComponent editor;
	private JComponent field;

	public Binding(Adapter adapter) {
		this.adapter = adapter;
	}

	/** The property this binding shows and the object that has it. */
	public Adapter getAdapter() {
		return adapter;
	}

	/** The value as a quantity, or null when it is none. */
	public CellType<?> getCell() {
		return adapter.getValue() instanceof CellType<?> cell ? cell : null;
	}

	/** The editor: made on first use, then kept. */
	public JComponent getEditor() {
		if (editor == null) {
			Caption caption = adapter.getCaption();
			editor = new SliderComponent(caption != null ? caption.build() : new MigLayout("insets 0", "[][grow,fill]", ""));
			if (adapter.getLabel() != null) {
				editor.add(new JLabel(adapter.getLabel().toString()));
			}
			field = adapter.getType() == ControlType.BOOLEAN ? createCheckBox() : createTextField();
			editor.add(field);
			Availability availability = adapter.getAvailability();
			availability.applyTo(field);
			editor.setVisible(availability != Availability.HIDDEN);
		}
		return editor;
	}

	/** The component that shows this binding: its editor. */
	public Component getView() {
		return getEditor();
	}

	private JCheckBox createCheckBox() {
		JCheckBox box = new JCheckBox();
		box.setSelected(Boolean.TRUE.equals(adapter.getValue()));
		box.addActionListener(e -> adapter.setValue(box.isSelected()));
		return box;
	}

	private JTextField createTextField() {
		JTextField text = new JTextField(10);
		text.setText(textOf(adapter.getValue()));
		text.addActionListener(e -> commit(text));
		text.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				commit(text);
			}
		});
		return text;
	}

	private void commit(JTextField text) {
		Object old = adapter.getValue();
		String typed = text.getText().trim();
		if (old instanceof CellType || old instanceof Number) {
			ParsePosition position = new ParsePosition(0);
			Number number = NumberFormat.getNumberInstance(Messages.current()).parse(typed, position);
			if (number != null) {
				adapter.setValue(old instanceof CellType<?> cell ? new CellType<>(cell.getUnit(), number.doubleValue())
						: number);
			}
		} else {
			adapter.setValue(typed);
		}
		text.setText(textOf(adapter.getValue()));
		editor.fireStateChanged();
	}

	private static String textOf(Object value) {
		if (value instanceof CellType<?> cell) {
			return cell.format();
		}
		return value == null ? "" : value.toString();
	}
}
