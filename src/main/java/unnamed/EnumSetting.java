package unnamed;

import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A settings row that picks the value of a property among the constants of an enum, in a combo box.
 *
 * @param <E> the enum
 */
public class EnumSetting<E extends Enum<E>> extends Adapter {

	private final Supplier<E[]> values;
	private final Function<E, String> names;

	/**
	 * @param label   the label of the row
	 * @param key     the property
	 * @param owner   the object that has the property
	 * @param values  the constants offered
	 * @param names   the text shown for a constant
	 * @param caption the layout of the row, or null for the default one
	 */
	public EnumSetting(Messages label, Button key, Bindings owner, Supplier<E[]> values, Function<E, String> names,
			Caption caption) {
		super(label, key, owner, caption);
		this.values = values;
		this.names = names;
	}

	@Override
	public JComponent createComponent() {
		JPanel row = new JPanel(getCaption() != null ? getCaption().build() : new MigLayout("insets 0", "[][grow,fill]", ""));
		if (getLabel() != null)
			row.add(new JLabel(getLabel().toString()));
		JComboBox<E> combo = new JComboBox<>(values.get());
		combo.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			@SuppressWarnings("unchecked")
			public java.awt.Component getListCellRendererComponent(JList<?> list, Object value, int index,
					boolean selected, boolean focused) {
				return super.getListCellRendererComponent(list, value == null ? "" : names.apply((E) value), index,
						selected, focused);
			}
		});
		combo.setSelectedItem(getValue());
		combo.addActionListener(e -> setValue(combo.getSelectedItem()));
		getAvailability().applyTo(combo);
		row.add(combo);
		return row;
	}
}
