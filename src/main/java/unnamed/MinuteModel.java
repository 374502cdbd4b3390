package unnamed;

/** The minutes of a time of day, 0 to 59, in a spinner of a {@link DateTimeDialog}. */
public class MinuteModel extends TimeUnitModel {

	private static final long serialVersionUID = 1L;

	/**
	 * @param dialog the dialog the spinner is in
	 * @param value  the first minute
	 */
	public MinuteModel(DateTimeDialog dialog, int value) {
		super(dialog, value, 59);
	}
}
