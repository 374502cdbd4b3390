package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import Services.Matrix3;
import Services.Matrix4;

/**
 * An item of a booking: a span of the schedule that shows a piece of content (a document), with a number within
 * its booking and the reservations ("effects") made for it. It may not start before its booking. In a timeline it
 * shows a tooltip and offers a context menu with its reservations ({@link BookingFrame}).
 */
public class ScheduleItem extends ScheduleNode implements ActionProvider, TooltipSource {

	private Booking booking;
	private Document2 content;
	private String label;
	private String number;
	private final List<Reservation> effects = new ArrayList<>();
	private Layer3 timing;
	private ScheduleItem parent;
	private final ArrayList<ScheduleItem> children = new ArrayList<>();
	private Matrix4 originalMatrix;
	private Matrix4 offsetMatrix = AngleCalculator.createMatrix4();

	/** An item of {@code booking} (may be null) at the booking's start, not yet in its list. */
	public ScheduleItem(Booking booking) {
		this.booking = booking;
		if (booking != null) {
			setSpan(booking.getStart().getTimeInMillis(), 0L);
			setBounds(booking.getStart().getTimeInMillis(), getLatestEnd().getTimeInMillis());
		}
	}

	/** The booking the item belongs to, or null. */
	public Booking getBooking() {
		return booking;
	}

	public void setBooking(Booking booking) {
		this.booking = booking;
	}

	/** The content shown, or null. */
	public Document2 getContent() {
		return content;
	}

	public void setContent(Document2 content) {
		this.content = content;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/** The label set, or null. */
	public String getLabel() {
		return label;
	}

	/** The value of {@code key} in the properties of the content, or null without content. */
	public Object getProperty(String key) {
		return content == null ? null : content.getPropertyMap().get(key);
	}

	/** The attribute {@code key} of the content, or null without content. */
	public Object getAttribute(String key) {
		return content == null ? null : content.getAttribute(key);
	}

	/** Makes {@code parent} the item this one is placed under (null: none). */
	public void setParent(ScheduleItem parent) {
		this.parent = parent;
	}

	/** The items placed under this one (the item's own list). */
	public ArrayList<ScheduleItem> getChildren() {
		return children;
	}

	/** The items related to this one: those placed under it. */
	public List<ScheduleItem> getRelated() {
		return children;
	}

	/** The label of the item: the one set, else the label of its content, else its number. */
	public String getName() {
		if (label != null)
			return label;
		if (content != null && content.getLabel() != null)
			return content.getLabel();
		return number != null ? number : "";
	}

	/** The name of the content shown: that of the content, else the item's label; empty when there is none. */
	public String getContentName() {
		if (content != null && content.getName() != null)
			return content.getName();
		return label != null ? label : "";
	}

	/** The number of the item within its booking, or null. */
	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/** The reservations made for the item (the item's own list). */
	public List<Reservation> getEffects() {
		return effects;
	}

	/** The time of the item: its start (the item's own calendar). */
	public Calendar getCalendar() {
		return getStart();
	}

	/** The time from the start of the booking to the start of the item, in milliseconds (0 without booking). */
	public long getOffset() {
		return booking == null ? 0L : startCalendar.getTimeInMillis() - booking.getStart().getTimeInMillis();
	}

	/** The offset as text ({@link AmountUtil#formatDuration}). */
	public String getOffsetText() {
		return AmountUtil.formatDuration(getOffset());
	}

	/** The name, the span and the number of reservations. */
	@Override
	public String getTooltipText() {
		return getName() + ": " + DateFormatter.format(startCalendar.getTime(), "yyyy-MM-dd HH:mm:ss") + " - "
				+ DateFormatter.format(endCalendar.getTime(), "yyyy-MM-dd HH:mm:ss") + " (" + effects.size() + ")";
	}

	/** The playback layer of the item: the key points of its motion, named after the item (made on first use). */
	public Layer3 getTiming() {
		if (timing == null)
			timing = new Layer3(getName());
		return timing;
	}

	/** The menu of a schedule item of the main window ({@link ContextMenus#buildFileMenu}). */
	@Override
	public Collection<MenuEntry> getActions(ContextRequest request) {
		return ContextMenus.buildFileMenu(request, AppContext3.getInstance());
	}

	/** The start of the item as a time of day. */
	public String effects() {
		return DateFormatter.format(startCalendar.getTime(), "HH:mm:ss");
	}

	/** The names of the reservations made for the item, comma separated. */
	public String markers() {
		StringBuilder names = new StringBuilder();
		for (Reservation effect : effects)
			names.append(names.length() > 0 ? ", " : "").append(effect.getName());
		return names.toString();
	}

	/** The largest time unit of the offset, in which the offset is waited for. */
	public String getWaitMode() {
		return AmountUtil.largestUnit(getOffset()).toString();
	}

	/** The name of the item this one is placed under, or null. */
	public String getShapeName() {
		return parent == null ? null : parent.getName();
	}

	/** Whether the item is placed under another one. */
	public boolean hasShape() {
		return getShapeName() != null;
	}

	/** The items flagged for this one: those placed under it (the item's own list). */
	public ArrayList<ScheduleItem> getFlaggedItems() {
		return children;
	}

	/** The place of the content when the item was recorded, or null. */
	public Matrix4 getOriginalMatrix() {
		return originalMatrix;
	}

	/** The place of the item relative to its booking. */
	public Matrix4 getOffsetMatrix() {
		return offsetMatrix;
	}

	/** The place of the item in the world: that of its booking, then its offset. */
	public Matrix3 getTransform() {
		Matrix3 transform = new Matrix3();
		transform.setIdentity();
		if (booking != null && booking.getTransform() != null)
			transform.set(booking.getTransform());
		transform.mul(new Matrix3(offsetMatrix));
		return transform;
	}

	/** The recorded place follows the place of the booking (see {@link #getTransform()}). */
	public void updateMatrix() {
		originalMatrix = new Matrix4(getTransform());
	}

	/**
	 * Records the item: it starts {@code offset} milliseconds after its booking, is labelled {@code name}, moves along
	 * {@code layer}, shows {@code document} at its place in {@code state}, is placed by {@code offsetMatrix} relative
	 * to its booking and, when {@code flagged} is not null, has those items placed under it.
	 */
	public void updateRecord(long offset, String name, Layer3 layer, Document2 document, PropertyMap state,
			Matrix3 offsetMatrix, ArrayList<ScheduleItem> flagged) {
		long bookingStart = booking == null ? startCalendar.getTimeInMillis() : booking.getStart().getTimeInMillis();
		setSpan(bookingStart + offset, getDuration());
		this.label = name;
		this.timing = layer;
		this.content = document;
		this.originalMatrix = document == null ? null : computeMatrix(state, document);
		this.offsetMatrix = new Matrix4(offsetMatrix);
		if (flagged != null) {
			for (ScheduleItem item : children)
				if (item.parent == this)
					item.setParent(null);
			children.clear();
			for (ScheduleItem item : flagged) {
				item.setParent(this);
				children.add(item);
			}
		}
	}

	/** The place of {@code document} kept in {@code state} under its id, else its current place. */
	public static Matrix4 computeMatrix(PropertyMap state, Document2 document) {
		Object kept = state == null ? null : state.get(Long.toString(document.getId()));
		return kept instanceof Matrix4 ? new Matrix4((Matrix4) kept) : document.getCurrentMatrix();
	}

	@Override
	public String toString() {
		return getName();
	}
}
