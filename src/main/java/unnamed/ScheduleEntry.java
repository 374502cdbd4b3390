package unnamed;

import java.util.ArrayList;

/**
 * A row of a schedule: a span with the items placed in it ({@link #getChildren()}), shown as one row of the
 * timeline with a label, the items on the lines below it. A row that is not editable is hidden unless the
 * schedule is shown flat (see {@link Project4#isFlat()}).
 */
public abstract class ScheduleEntry extends ScheduleNode implements TooltipSource {

	/** The items of the row, in time order. */
	public abstract ArrayList<ScheduleItem> getChildren();

	/** The label of the row. */
	public abstract String getName();

	/** The row's name, its span and its number of items. */
	@Override
	public String getTooltipText() {
		return getName() + ": " + DateFormatter.format(getStart().getTime(), "yyyy-MM-dd HH:mm") + " - "
				+ DateFormatter.format(getEnd().getTime(), "yyyy-MM-dd HH:mm") + " (" + getChildren().size() + ")";
	}
}
