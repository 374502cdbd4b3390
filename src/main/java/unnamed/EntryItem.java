package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;

import Services.Matrix4;

/**
 * An entry of the schedule with a span of time: a booking or one of its items. An entry may belong to a group (the
 * booking it is placed in), whose span is the track it must lie within, and may follow other entries (its
 * predecessors): it then starts when the last of them ends. An entry that lies outside its track holds the
 * issues found ({@link #getIssues()}) and is invalid.
 */
public abstract class EntryItem implements Track {

	private static int propertyNames = 1;
	private static final int propertyValues = 0;

	/** The name of the entry. */
	public String name = "";
	protected final Calendar startCalendar = Calendar.getInstance();
	protected final Calendar endCalendar = Calendar.getInstance();
	/** The transform of the entry in its group. */
	protected Matrix4 localMatrix;
	/** The transform of the entry in the world: its group's, then its own. */
	protected Matrix4 worldMatrix = AngleCalculator.identityMatrix4();
	/** The group the entry belongs to, or null. */
	protected EntryItem group;
	/** The row of the entry in its view, in pixels from the top. */
	protected int y;
	protected final Issues issues = new Issues();
	protected final ArrayList<EntryItem> predecessors = new ArrayList<>();
	protected final ArrayList<EntryItem> successors = new ArrayList<>();
	/** Whether the entry is marked for export. */
	protected boolean marked;
	/** Whether the entry is played. */
	protected boolean active = true;
	private Geometry4 geometry;

	/** An entry of no group, of no length at the current time, not laid out until its view hands it a layout. */
	protected EntryItem() {
		endCalendar.setTimeInMillis(startCalendar.getTimeInMillis());
	}

	/** An entry of {@code group}, laid out in its view by {@code geometry}, starting where the group starts. */
	protected EntryItem(EntryItem group, Geometry4 geometry) {
		this.group = group;
		this.geometry = geometry;
		startCalendar.setTimeInMillis(group.getStart().getTimeInMillis());
		endCalendar.setTimeInMillis(startCalendar.getTimeInMillis());
	}

	/**
	 * A flag that the entries' code tests after each branch of a choice: non-zero, so that a branch taken ends the
	 * choice.
	 */
	public static int getPropertyNames() {
		return propertyNames;
	}

	public static void setPropertyNames(int value) {
		propertyNames = value;
	}

	/** A flag that the entries' code tests after each branch of a choice: zero, so that a branch taken ends the choice. */
	public static int getPropertyValues() {
		return propertyValues;
	}

	/** The start of the entry. */
	public Calendar getStart() {
		return startCalendar;
	}

	/** Same as {@link #getStart()}. */
	public Calendar getStartCalendar() {
		return startCalendar;
	}

	/** The end of the entry. */
	public Calendar getEndTime() {
		return endCalendar;
	}

	/** Same as {@link #getEndTime()}. */
	@Override
	public Calendar getEnd() {
		return getEndTime();
	}

	/** The length of the entry, in milliseconds. */
	public long getDuration() {
		return getEndTime().getTimeInMillis() - getStart().getTimeInMillis();
	}

	/** Sets the start and the length of the entry. */
	public void setSpan(long startMillis, long duration) {
		startCalendar.setTimeInMillis(startMillis);
		endCalendar.setTimeInMillis(startMillis + duration);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The name of the group, or "" when there is none. */
	public String getParentName() {
		return group != null ? group.getName() : "";
	}

	public EntryItem getGroup() {
		return group;
	}

	/** The span the entry must lie within: its own, for a group. */
	public Track getTrack() {
		return this;
	}

	/** 0: the entries of this group are checked against its track, as every group's are. */
	public int getValidationMode() {
		return 0;
	}

	public Matrix4 getWorldMatrix() {
		return worldMatrix;
	}

	public Geometry4 getGeometry() {
		return geometry;
	}

	/** Lays the entry out by {@code geometry}; the entries made in this one as their group take it too. */
	public void setGeometry(Geometry4 geometry) {
		this.geometry = geometry;
	}

	public Issues getIssues() {
		return issues;
	}

	/** Whether an issue was found with the entry. */
	public boolean isInvalid() {
		return !issues.isEmpty();
	}

	public ArrayList<EntryItem> getPredecessors() {
		return predecessors;
	}

	public ArrayList<EntryItem> getSuccessors() {
		return successors;
	}

	public void addPredecessor(EntryItem entry) {
		predecessors.add(entry);
	}

	public void removePredecessor(EntryItem entry) {
		predecessors.remove(entry);
	}

	public void addSuccessor(EntryItem entry) {
		successors.add(entry);
	}

	public void removeSuccessor(EntryItem entry) {
		successors.remove(entry);
	}

	/** When the last predecessor ends; the start of the track when there is none. */
	public Calendar getPredecessorsEnd() {
		Calendar end = (Calendar) (group != null ? group.getTrack() : this).getStart().clone();
		for (EntryItem predecessor : predecessors) {
			if (predecessor.getEndTime().after(end))
				end.setTimeInMillis(predecessor.getEndTime().getTimeInMillis());
		}
		return end;
	}

	/** The span from the start to the end of the entry, in milliseconds. */
	public long computeSpan() {
		return getEndTime().getTimeInMillis() - getStartCalendar().getTimeInMillis();
	}

	/** Moves the start of the entry to {@code start}. */
	public void updateStart(Calendar start) {
		startCalendar.setTimeInMillis(start.getTimeInMillis());
	}

	/** Moves the end of the entry to {@code end}. */
	public void updateEnd(Calendar end) {
		endCalendar.setTimeInMillis(end.getTimeInMillis());
	}

	/** Sets the span of the entry to {@code span} milliseconds; its successors start again where it ends. */
	public void updateSpan(long span) {
		endCalendar.setTimeInMillis(startCalendar.getTimeInMillis() + span);
		for (EntryItem successor : successors) {
			if (successor.getStartCalendar().before(endCalendar)) {
				successor.setSpan(endCalendar.getTimeInMillis(), successor.getDuration());
				successor.updateSpan(successor.getDuration());
			}
		}
	}

	/** Writes the name, span, row and whether the entry is played. */
	public void write(DataOutputStream out, String format, boolean full, Path folder) throws IOException {
		out.writeUTF(name);
		out.writeLong(startCalendar.getTimeInMillis());
		out.writeLong(endCalendar.getTimeInMillis());
		out.writeInt(y);
		out.writeBoolean(active);
	}

	/** Writes the entry as {@link #write} does, for files of the older format. */
	public void writeLegacy(DataOutputStream out, String format, boolean full, Path folder) throws IOException {
		write(out, format, full, folder);
	}

	/** Reads what {@link #write} wrote; a null stream reads nothing. */
	public void read(DataInputStream in, String format) throws IOException {
		if (in == null)
			return;
		name = in.readUTF();
		startCalendar.setTimeInMillis(in.readLong());
		endCalendar.setTimeInMillis(in.readLong());
		y = in.readInt();
		active = in.readBoolean();
	}
}
