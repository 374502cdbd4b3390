package unnamed;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * Picks the part of the media browser's result to look at: a slider for each axis (x, y, z) sets how far along
 * the result's extent on that axis the part reaches. A change applies the selection to the dialog's result.
 */
public class SelectionPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JSlider[] sliders = new JSlider[3];
	private Geometry2 extent = new Geometry2();

	public SelectionPanel(MediaBrowserDialog dialog) {
		super(new GridLayout(3, 1));
		for (int axis = 0; axis < 3; axis++) {
			sliders[axis] = new JSlider(0, 100, 100);
			sliders[axis].addChangeListener(e -> {
				if (!((JSlider) e.getSource()).getValueIsAdjusting())
					dialog.applySelection();
			});
			add(sliders[axis]);
		}
	}

	/** Shows the whole of {@code result} (none: an empty extent). */
	public void showResult(PointNodeItem result) {
		extent = result != null ? result.getFullBounds() : new Geometry2();
		for (JSlider slider : sliders)
			slider.setValue(100);
	}

	private AxisRange range(int axis) {
		double min = axis == 0 ? extent.getMinX() : axis == 1 ? extent.getMinY() : extent.getMinZ();
		double size = axis == 0 ? extent.getSizeX() : axis == 1 ? extent.getSizeY() : extent.getSizeZ();
		return new AxisRange(axis, min, min + size * sliders[axis].getValue() / 100);
	}

	/** The part picked along x. */
	public AxisRange getFirstSetting() {
		return range(0);
	}

	/** The part picked along y. */
	public AxisRange getSecondSetting() {
		return range(1);
	}

	/** The part picked along z. */
	public AxisRange getThirdSetting() {
		return range(2);
	}
}
