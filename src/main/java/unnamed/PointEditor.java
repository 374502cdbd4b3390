package unnamed;

import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import Services.Point32;

/**
 * A labelled editor of a point: one field for each of x, y and z. When a field is committed (Enter or leaving it)
 * and all three hold numbers, the listeners get the point; an unsigned editor takes no negative values. A field
 * that is not taken shows its last value again.
 */
public class PointEditor extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JTextField[] fields = new JTextField[3];
	private final boolean signed;
	private final List<Consumer<Point32>> listeners = new CopyOnWriteArrayList<>();
	private Point32 point = new Point32();

	public PointEditor(String label) {
		this(label, true);
	}

	public PointEditor(String label, boolean signed) {
		super(new FlowLayout(FlowLayout.LEFT, 2, 0));
		this.signed = signed;
		add(new JLabel(label));
		for (int i = 0; i < fields.length; i++) {
			fields[i] = new JTextField(6);
			fields[i].addActionListener(e -> commit());
			fields[i].addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					commit();
				}
			});
			add(fields[i]);
		}
	}

	public void setPoint(Point32 p) {
		point = new Point32(p);
		fields[0].setText(String.valueOf(p.x));
		fields[1].setText(String.valueOf(p.y));
		fields[2].setText(String.valueOf(p.z));
	}

	public Point32 getPoint() {
		return new Point32(point);
	}

	public void addPointListener(Consumer<Point32> listener) {
		listeners.add(listener);
	}

	private void commit() {
		double[] v = new double[3];
		try {
			for (int i = 0; i < 3; i++) {
				v[i] = Double.parseDouble(fields[i].getText().trim());
				if (!signed && v[i] < 0)
					throw new NumberFormatException(fields[i].getText());
			}
		} catch (NumberFormatException e) {
			setPoint(point);
			return;
		}
		Point32 p = new Point32(v);
		if (p.equals(point))
			return;
		point = p;
		for (Consumer<Point32> listener : listeners)
			listener.accept(new Point32(p));
	}
}
