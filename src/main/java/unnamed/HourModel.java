package unnamed;

/** The hours of a time of day, 0 to 23, in a spinner of a {@link DateTimeDialog}. */
public class HourModel extends TimeUnitModel {

	private static final long serialVersionUID = 1L;

	/**
	 * @param dialog the dialog the spinner is in
	 * @param value  the first hour
	 */
	public HourModel(DateTimeDialog dialog, int value) {
		super(dialog, value, 23);
	}
}
