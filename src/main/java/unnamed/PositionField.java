package unnamed;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import Services.Locatable;
import Services.Point32;

/**
 * A control that shows and edits a position: three text fields x, y and z, optionally after a label.
 * Coordinates are typed as lengths ({@link LengthUnit#parse}); a field that holds no number keeps the
 * coordinate last set. When the user confirms a field (Enter), the listeners get the position as typed.
 */
public class PositionField extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JTextField[] fields = new JTextField[3];
	private final Point32 value = new Point32();
	private final List<Consumer<Point32>> listeners = new CopyOnWriteArrayList<>();

	/**
	 * @param label        the name of the position
	 * @param labelled     whether the label is shown in front of the fields
	 * @param type         the kind of control; must be {@link ControlType#POSITION3}
	 * @param availability whether the fields can be edited
	 * @param onChange     called with the new position when the user confirms a field (Enter); may be null
	 */
	public PositionField(Messages label, boolean labelled, ControlType type, Availability availability,
			Consumer<Point32> onChange) {
		if (type != ControlType.POSITION3) {
			throw new IllegalArgumentException("a position field edits positions, not " + type);
		}
		setLayout(new MigLayout("insets 0", labelled ? "[][grow,fill][grow,fill][grow,fill]" : "[grow,fill][grow,fill][grow,fill]"));
		if (labelled) {
			add(new JLabel(label.toString()));
		}
		setToolTipText(label.toString());
		if (onChange != null) {
			this.listeners.add(onChange);
		}
		for (int i = 0; i < this.fields.length; i++) {
			this.fields[i] = new JTextField(8);
			availability.applyTo(this.fields[i]);
			this.fields[i].addActionListener(e -> this.listeners.forEach(listener -> listener.accept(getValue())));
			add(this.fields[i]);
		}
		setValue(this.value);
	}

	/** Lets {@code listener} get the position as typed whenever the user confirms a field. */
	public void addPointListener(Consumer<Point32> listener) {
		this.listeners.add(listener);
	}

	/** Shows the position {@code p}. */
	public void setValue(Point32 p) {
		this.value.set(p);
		double[] coordinates = { p.x, p.y, p.z };
		for (int i = 0; i < this.fields.length; i++) {
			this.fields[i].setText(String.format(Locale.ROOT, "%.3f", coordinates[i]));
		}
	}

	/** Same as {@link #setValue(Point32)}. */
	public void setPoint(Point32 p) {
		setValue(p);
	}

	/** Shows the place {@code place} as a point. */
	public void setValue(Locatable place) {
		setValue(place.getPoint());
	}

	/** The position as typed (a new point). */
	public Point32 getValue() {
		double[] coordinates = { this.value.x, this.value.y, this.value.z };
		for (int i = 0; i < this.fields.length; i++) {
			Double typed = LengthUnit.parse(this.fields[i].getText());
			if (typed != null) {
				coordinates[i] = typed;
			}
		}
		return new Point32(coordinates);
	}
}
