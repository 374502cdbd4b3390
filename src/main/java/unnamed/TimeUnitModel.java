package unnamed;

import java.awt.Component;

import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;

/**
 * The value of one unit of a time of day (hours, minutes or seconds) in a spinner of a {@link DateTimeDialog}:
 * from 0 to its largest value, going round past either end. A value out of range is refused, with the look
 * and feel's error feedback on the dialog.
 */
abstract class TimeUnitModel extends SpinnerNumberModel {

	private static final long serialVersionUID = 1L;

	private final Component dialog;
	private final int max;

	/**
	 * @param dialog the dialog the spinner is in
	 * @param value  the first value (brought into range)
	 * @param max    the largest value
	 */
	TimeUnitModel(Component dialog, int value, int max) {
		super(Math.floorMod(value, max + 1), 0, max, 1);
		this.dialog = dialog;
		this.max = max;
	}

	@Override
	public Object getNextValue() {
		return (getNumber().intValue() + 1) % (max + 1);
	}

	@Override
	public Object getPreviousValue() {
		return Math.floorMod(getNumber().intValue() - 1, max + 1);
	}

	@Override
	public void setValue(Object value) {
		if (!(value instanceof Number number) || number.intValue() < 0 || number.intValue() > max) {
			UIManager.getLookAndFeel().provideErrorFeedback(dialog);
			return;
		}
		super.setValue(number.intValue());
	}
}
