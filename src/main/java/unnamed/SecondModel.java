package unnamed;

/** The seconds of a time of day, 0 to 59, in a spinner of a {@link DateTimeDialog}. */
public class SecondModel extends TimeUnitModel {

	private static final long serialVersionUID = 1L;

	/**
	 * @param dialog the dialog the spinner is in
	 * @param value  the first second
	 */
	public SecondModel(DateTimeDialog dialog, int value) {
		super(dialog, value, 59);
	}
}
