package unnamed;

/**
 * The tooltip of the handles of the item selected in a timeline: the item's name, its start and end to the second
 * and its length.
 */
public class ItemTooltip implements TooltipSource {

	private final TimelinePanel panel;

	/** The tooltip of the handles in {@code panel}. */
	public ItemTooltip(TimelinePanel panel) {
		this.panel = panel;
	}

	@Override
	public String getTooltipText() {
		ScheduleItem item = ((RenderContext) panel.getSelection()).selectedItem;
		if (item == null)
			return "";
		return item.getName() + ": " + DateFormatter.format(item.getStart().getTime(), "yyyy-MM-dd HH:mm:ss") + " - "
				+ DateFormatter.format(item.getEnd().getTime(), "yyyy-MM-dd HH:mm:ss") + " ("
				+ AmountUtil.formatDuration(item.getDuration()) + ")";
	}
}
