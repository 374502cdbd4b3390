/*
 * Represents a time range in which events share a resource, and finds such ranges across a list of
 * events. findAllOverlaps walks the events while keeping a list of still-running ones, and calls
 * findOverlaps for each pair. findOverlaps creates one Overlap per matching resource pair, marks
 * both events, and sets the range from the second event's start to the earlier of the two ends.
 * Each Overlap keeps its events and resources in duplicate-free lists, which feed the name
 * getters, describe and highlight. Display text comes from a static string table that the class
 * initializer builds.
 */
package unnamed;

import Services.Point4;
import annotations.Visible;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * <p>An overlap serves as
 * a link between events and resources
 * that they share over a common time range.<p>
 */
public class Overlap implements Highlightable
{
    public Overlap() { }

    private String         label = "";
    public String getLabel() { return this.label; }
    public void   setLabel(String value) { this.label = value; }

    private boolean        enabled = false;
    public boolean getEnabled() { return this.enabled; }
    public void    setEnabled(boolean value) { this.enabled = value; }

    public Object resolveProperty(String name)
    {
        return ColumnValueReader.readValue(name, this);
    }
    /**
     * Returns an empty string in place of null for an unresolved property.
     */
    @Visible public Object getPropertyText(String name)
    {
        Object item = this.resolveProperty(name);
        if (item == null) return new String("");
        return item.toString();
    }

    private String  note = "";
    @Visible public String getNote() { return this.note; }
    public void setNote(String value) { this.note = value; }

    /**
     * These four getters return empty strings whatever the object's state.
     */
    @Visible public String getHeading() { return ""; }
    public String getSubtitle() { return ""; }
    @Visible public String getValueFor(String requestedTag) { return ""; }
    @Visible public String getDetailFor(String requestedTag) { return ""; }

    private Calendar    start;
    public Calendar getStart() { return this.start; }
    public void     setStart(Calendar value) { this.start = value; }

    private Calendar      end;
    public Calendar   getEnd() { return this.end; }
    public void       setEnd(Calendar value) { this.end = value; }

    /**
     * start, and end for formatEnd, must be set before calling, or a NullPointerException follows.
     */
    public String formatStart(String mask)
    {
        return DateFormatter.format(this.start.getTime(), mask);
    }
    public String formatEnd(String mask)
    {
        return DateFormatter.format(this.end.getTime(), mask);
    }

    /**
     * Truncates the span to whole minutes by integer division, then divides by the minutes in a
     * day. For example, a 36-hour span gives 2160 minutes and 1.5 days, while a 59-second span
     * gives 0. Both start and end must be set.
     */
    public double getDurationDays()
    {
        long start = this.start.getTimeInMillis();
        long diffMinutes = (this.end.getTimeInMillis() - start) / 60000L;
        return diffMinutes / (double) MINUTES_PER_DAY;
    }
    /**
     * Concatenates the double directly, so 1.5 days becomes the text 1.5.
     */
    public String getDurationText()
    {
        return "" + this.getDurationDays();
    }

    /**
     * The cast drops the fraction before formatting, so a span of 1.5 days is passed on as 1.
     */
    @Visible public String getDurationLabel()
    {
        return AmountUtil.formatDuration((long) this.getDurationDays());
    }

    private ArrayList<Event> events = new ArrayList<Event>();
    public ArrayList<Event> getEvents() { return this.events; }

    /**
     * Both fall back to an empty string when the list has fewer entries than the position asked
     * for.
     */
    @Visible public String getFirstEventName() { return this.events != null && this.events.size() >= 1 ? this.events.get(0).getName() : ""; }
    @Visible public String getSecondEventName() { return this.events != null && this.events.size() >= 2 ? this.events.get(1).getName() : ""; }

    /**
     * holds the resources
     * that overlap for the overlap period.
     */
    private ArrayList<Resource> items = new ArrayList<Resource>();

    public ArrayList<Resource> getItems() { return this.items; }

    /**
     * Reads each name from the resource's record, so the record must be non-null for any resource
     * at that position.
     */
    @Visible public String getFirstItemName() { return this.items != null && this.items.size() >= 1 ? this.items.get(0).getRecord().getText() : ""; }
    @Visible public String getSecondItemName() { return this.items != null && this.items.size() >= 2 ? this.items.get(1).getRecord().getText() : ""; }

    /**
     * contains uses equals, so a resource already present is not added again and false is
     * returned. When both events hold the same resource object, findOverlaps relies on this and
     * ends up with a single entry.
     */
    public boolean addItem(Resource item)
    {
        if (!this.items.contains(item))
        {
            this.items.add(item);
            return true;
        }
        return false;
    }
    public boolean removeItem(Resource item)
    {
        if (this.items.contains(item))
        {
            this.items.remove(item);
            return true;
        }
        return false;
    }

    /**
     * Follows the same duplicate rule as addItem, applied to events.
     */
    public boolean addEvent(Event event)
    {
        if (!this.events.contains(event))
        {
            this.events.add(event);
            return true;
        }
        return false;
    }
    public boolean removeEvent(Event event)
    {
        if (this.events.contains(event))
        {
            this.events.remove(event);
            return true;
        }
        return false;
    }

    /**
     * Asks each event to paint itself within this overlap's start and end, passing this overlap
     * along. Each successful paint appends this overlap to locationContext.overlaps, creating the
     * list on first use, so an overlap whose two events both paint is recorded twice. Returns true
     * if any event painted.
     */
    public boolean highlight(boolean target, Point4 coords
      , Graphics2D graphics
      , Calendar day, Context forbiddenContext
      , SelectionModel locationContext
      , int slot
      )
    {
        boolean result = false;
        for (int offset = 0; offset < this.events.size(); ++offset)
        {
            Event event = this.events.get(offset);
            boolean painted = event.paint(target, coords
              , graphics
              , this, locationContext
              , day, forbiddenContext
              , slot
              , this.start, this.end
              );
            if (painted)
            {
                result = true;
                // remember this overlap in the selection model
                ArrayList overlaps = locationContext.overlaps;
                if (overlaps == null)
                {
                    overlaps = new ArrayList();
                    locationContext.overlaps = overlaps;
                }
                overlaps.add(this);
            }
        }
        return result;
    }

    /**
     * Builds one text from entries of the static string table combined with the note, both event
     * names, both resource names, start and end formatted with masks from the table, and the
     * duration in days. start and end must be set.
     */
    public String describe()
    {
        String text = Overlap.strings[2] + this.note + Overlap.strings[0];
        text += Overlap.strings[8];
        text += Overlap.strings[11]
         + this.getFirstEventName()
         + Overlap.strings[6];
        text += Overlap.strings[14]
         + this.getSecondEventName()
         + Overlap.strings[10];
        text += Overlap.strings[4];
        text += Overlap.strings[14]
         + this.getFirstItemName()
         + Overlap.strings[10];
        text += Overlap.strings[14]
         + this.getSecondItemName()
         + Overlap.strings[10];
        text += Overlap.strings[12];
        String startText = DateFormatter.format(this.start.getTime(), Overlap.strings[7]);
        String endText = DateFormatter.format(this.end.getTime(), Overlap.strings[9]);
        text += Overlap.strings[5]
         + startText
         + Overlap.strings[3]
         + endText
         + Overlap.strings[10];
        text += Overlap.strings[1]
         + this.getDurationDays()
         + Overlap.strings[10];

        if (Overlap.getHandlers() == null)
        {
            Logger3.message("");
        }

        return text;
    }

    /**
     * Compares every resource of startEvent with every resource of event; a pair matches when it
     * is the same object or when the first record matches the second record's id. Each match
     * yields its own Overlap, so two shared resources give two overlaps for the same pair of
     * events. Returns null, not an empty list, when nothing matches.
     */
    public static List<Overlap> findOverlaps(Event startEvent, Event event)
    {
        List<Overlap> result = null;
        for (int offset = 0; offset < startEvent.getResources().size(); ++offset)
        {
            Resource item = startEvent.getResources().get(offset);
            for (int o = 0; o < event.getResources().size(); ++o)
            {
                Resource reference = event.getResources().get(o);
                if (item == reference
                  || item.getRecord().matches(reference.getRecord().getId())
                  )
                {
                    Overlap overlap = new Overlap();
                    startEvent.setMarked(true);
                    event.setMarked(true);
                    overlap.addEvent(startEvent);
                    overlap.addEvent(event);
                    overlap.addItem(item);
                    overlap.addItem(reference);
                    /* the overlap period runs from the start
                    of the second event to the earlier of both ends. */
                    overlap.setStart(event.getStart());
                    // The end is the earlier of the two end times, held in a new Calendar.
                    long end = Math.min(startEvent.getEnd().getTimeInMillis(), event.getEnd().getTimeInMillis());
                    Calendar endTime = Calendar.getInstance();
                    endTime.setTimeInMillis(end);
                    overlap.setEnd(endTime);
                    if (result == null) result = new ArrayList<Overlap>();
                    result.add(overlap);
                }
            }
        }
        return result;
    }

    /**
     * Examines events in list order, compares each one with the events kept in activeItems, and
     * then adds it to them. The overlap start comes from the current event, so the ranges fit when
     * items are ordered by start time. All events are unmarked first, so afterwards the marked
     * events are exactly those that appear in some overlap.
     */
    public static List<Overlap> findAllOverlaps(List<Event> items)
    {
        List<Overlap> result = new ArrayList<Overlap>();
        List<Event> activeItems = new ArrayList<Event>();
        for (Event item : items)
        {
            item.setMarked(false);
        }
        for (int offset = 0; offset < items.size(); ++offset)
        {
            Event event = items.get(offset);
            long start = event.getStart().getTimeInMillis();
            // A copy is iterated because activeItems changes inside the loop; removing from a list
            // during a for-each over that same list throws ConcurrentModificationException.
            List<Event> itemsToCheck = new ArrayList<Event>();
            for (Event activeItem : activeItems)
            {
                itemsToCheck.add(activeItem);
            }
            for (int which = 0; which < itemsToCheck.size(); ++which)
            {
                Event referenceItem = itemsToCheck.get(which);
                // the reference event ended before the current one starts
                if (start > referenceItem.getEnd().getTimeInMillis())
                    activeItems.remove(referenceItem);
                else
                {
                    // Reached when the reference event ends at or after the current start, so a
                    // reference that ends at the very same millisecond is still compared.
                    List<Overlap> overlaps = findOverlaps(referenceItem, event);
                    if (overlaps != null && overlaps.size() > 0)
                        result.addAll(overlaps);
                }
            }
            activeItems.add(event);
        }
        // Gives each overlap a note made from a table entry followed by its zero-based position in
        // the result; for example, the third overlap gets 2.
        int which = 0;
        for (Overlap overlap : result)
        {
            overlap.setNote(Overlap.strings[13] + which + "");
            ++ which;
        }
        // Replaces the shared handler array with a new three-element array whenever
        // Logger3.current() is non-null.
        if (Logger3.current() != null)
        {
            Overlap.setHandlers(new Logger3[3]);
        }
        return result;
    }

    /**
     * Shared by all instances; the class initializer sets it to a five-element array.
     */
    private static Logger3[] handlers = null;
    private static final String[] strings;
    /**
     * Fills the fifteen-entry table by cutting packed text into chunks and XORing each character
     * with the current key and a mask that repeats every seven positions. After each chunk, the
     * character that follows gives the next chunk's length. When the text runs out, a second pass
     * starts with new text, a new key and a chunk length of 3, and the loop ends after that pass.
     */
    static
    {
        String[] decoded = new String[15];
        int count = 0;
        String q =  "";
        int qlen = "".length();

        Logger3[] handlers = new Logger3[5];
        Overlap.setHandlers(handlers);

        // decodes the string table from two packed sources
        int chunkSize2 = 12;
        int i = -1;
        int key = 71;
        boolean secondPart = false;
        while (true)
        {
            char[] strChars = q.substring(++i, i + chunkSize2).toCharArray();
            int j = 0;
            do
            {
                strChars[j] ^= key ^ (j % 7 == 0 ? 0x4F : j % 7 == 1 ? 0x15 : j % 7 == 2 ? 'Y' : j % 7 == 3 ? 0x21 : j % 7 == 4 ? 'g' : j % 7 == 5 ? '0' : '&');
                ++j;
            }
            while (j < strChars.length);
            String tmp = new String(strChars).intern();
            decoded[count++] = tmp;
            i += chunkSize2;
            if (i < qlen)
            {
                chunkSize2 = q.charAt(i);
                continue;
            }
            if (secondPart)
            {
                break;
            }
            q = "";
            qlen = "".length();
            chunkSize2 = 3;
            i = -1;
            key = 61;
            secondPart = true;
        }
        strings = decoded;
    }
    public static void setHandlers(Logger3[] handlers) { Overlap.handlers = handlers; }
    public static Logger3[] getHandlers() { return handlers; }
    /**
     * Used by getDurationDays to turn minutes into days.
     */
    private static final int MINUTES_PER_DAY = 24 * 60;

    private static final int SECONDS_PER_DAY = 24 * 60 * 60;
}
