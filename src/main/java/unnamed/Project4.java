package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import Services.Point4;

/**
 * The controller of a schedule and its library, as the main window ({@link MainWindow4}) shows them.
 * <p>
 * The schedule is a list of {@link Booking}s (the rows of the timeline), each with its {@link ScheduleItem}s; the
 * library holds elements by kind ("song", "album" ...; each a {@link PropertyMap} of named values) that the tabs
 * of the window show through their sources. Both are read from a cache file ({@link #a(CacheReader, Booking, String)}).
 * The controller keeps the time of the schedule's clock and tells the {@link ClockListener}s when it moves, and the
 * {@link DateRangeListener}s when the range marked on the schedule changes. It draws the schedule into a timeline
 * ({@link TimelinePanel}) and hit-tests it there, with the geometry the timeline gives it
 * ({@link #a(int, int, int, int, int, int)}).
 * <p>
 * Several methods are named as the main window calls them (one letter); each says what it is.
 */
public class Project4 {

	/**
	 * The loggers of the timelines: present (not null) while the timelines draw their content and stop each step
	 * where it ends (see {@link TimelinePanel}).
	 */
	private static Logger3[] loggers = new Logger3[4];

	private final AppContext3 config;
	private final List<Booking> bookings = new ArrayList<>();
	private final Map<String, List<PropertyMap>> library = new LinkedHashMap<>();
	private final List<ClockListener> clockListeners = new CopyOnWriteArrayList<>();
	private final List<DateRangeListener> rangeListeners = new CopyOnWriteArrayList<>();
	private final List<TreeTable> tables = new ArrayList<>();
	private final List<ProjectSource> sources = new ArrayList<>();
	private final Calendar time = Calendar.getInstance();
	private Booking currentBooking;
	private ScheduleItem selectedItem;
	private DisplayBinding binding;
	private DateInterval range;
	private boolean flat;
	private OverlapModel overlaps;
	private TreeBuilder builder;
	private final SongSource songs = new SongSource(this);
	private final TrackSource tracks = new TrackSource(this);
	private final AlbumSource albums = new AlbumSource(this);
	private final PlaylistSource playlists = new PlaylistSource(this);
	private final ArtistSource artists = new ArtistSource(this);
	private final GenreSource genres = new GenreSource(this);
	private final VideoSource videos = new VideoSource(this);
	private final List<Layer3> layers = new ArrayList<>();
	private Layer3 currentLayer;
	private final List<Group> groups = new ArrayList<>();
	private final WindowTracker windowTracker = new WindowTracker();

	// the geometry of the timeline
	private int bandTop = 40;
	private int headerHeight = 80;
	private int leftMargin = 400;
	private int rowHeight = 40;
	private int lineHeight = 30;
	private int boxHeight = 24;
	/** The layout of a row as the bookings hand it to their entries: made from the geometry of the timeline. */
	private final Geometry4 rowGeometry = new Geometry4();

	/** An empty schedule and library of the front end {@code config}. */
	public Project4(AppContext3 config) {
		this.config = config;
		layOutRows();
	}

	/** The loggers of the timelines (see {@link #loggers}). */
	public static Logger3[] getLoggers() {
		return loggers;
	}

	public static void setLoggers(Logger3[] loggers) {
		Project4.loggers = loggers;
	}

	/** The front end the controller belongs to. */
	public AppContext3 getConfig() {
		return config;
	}

	/** The application view, which keeps the windows and the key handlers. */
	public AppContext2 getRepository() {
		return config != null ? config.getView() : AppContext2.getInstance();
	}

	// ---- schedule

	/** The bookings, in the order they were added (the controller's own list). */
	public List<Booking> getBookings() {
		return bookings;
	}

	/** The rows of the timeline: the bookings. */
	public List<Booking> getEntries() {
		return bookings;
	}

	/** All items of all bookings, booking after booking (a new list). */
	public List<ScheduleItem> getScheduleItems() {
		List<ScheduleItem> items = new ArrayList<>();
		for (Booking booking : bookings)
			items.addAll(booking.getChildren());
		return items;
	}

	/** Adds a booking named {@code name} starting at the clock's time; it becomes the current booking. */
	public Booking addBooking(String name) {
		Booking booking = newBooking(name);
		addBooking(booking);
		return booking;
	}

	/** A booking named {@code name} that starts at the clock's time, not added yet. */
	private Booking newBooking(String name) {
		Booking booking = new Booking(name);
		booking.getStart().setTimeInMillis(time.getTimeInMillis());
		booking.updateSpan();
		return booking;
	}

	/** Adds {@code booking}; it becomes the current booking. */
	public void addBooking(Booking booking) {
		booking.setGeometry(rowGeometry);
		bookings.add(booking);
		currentBooking = booking;
		changed();
	}

	/** {@code booking} was edited: its span follows its items and the views are drawn anew. */
	public void applyBooking(Booking booking) {
		booking.updateSpan();
		updateItem(booking);
	}

	/** The schedule, which takes in the parts that an editor registers (see {@link #register(Project, BaseEditorDialog)}). */
	public Project4 getGuard() {
		return this;
	}

	/** Adds an item showing {@code part} to the current booking, at the clock's time, as the editor {@code session} asks. */
	public void register(Project part, BaseEditorDialog session) {
		Booking booking = getCurrentBooking();
		if (booking == null)
			booking = addBooking(getBookingKey());
		ScheduleItem item = new ScheduleItem(booking);
		item.setSpan(time.getTimeInMillis(), 0L);
		item.setContent(part);
		booking.addItem(item);
		changed();
	}

	/** The bookings, which a new item goes into (see {@link NewItemDialog}). */
	public List<Booking> getPrimaryEntries() {
		return bookings;
	}

	/** The elements of the library of every kind, which a new item shows (a new list). */
	public List<PropertyMap> getSecondaryEntries() {
		List<PropertyMap> elements = new ArrayList<>();
		library.values().forEach(elements::addAll);
		return elements;
	}

	/** Offers {@code dialog} the bookings and the library's elements, the current booking chosen. */
	public void register(NewItemDialog dialog) {
		dialog.offer(getPrimaryEntries(), getSecondaryEntries(), getCurrentBooking());
	}

	/** Takes {@code booking} with its items out of the schedule. */
	public void removeBooking(Booking booking) {
		if (bookings.remove(booking)) {
			if (currentBooking == booking)
				currentBooking = null;
			changed();
		}
	}

	/** A name for a new booking that no booking has yet. */
	public String getBookingKey() {
		int number = bookings.size() + 1;
		while (findBooking("booking " + number) != null)
			number++;
		return "booking " + number;
	}

	/** The booking named {@code name}, or null. */
	private Booking findBooking(String name) {
		for (Booking booking : bookings)
			if (booking.getName() != null && booking.getName().equals(name))
				return booking;
		return null;
	}

	/** The booking new items go into: the one chosen last, else the first; null when there is none. */
	public Booking getCurrentBooking() {
		if (currentBooking == null && !bookings.isEmpty())
			currentBooking = bookings.get(0);
		return currentBooking;
	}

	/**
	 * Makes the booking named {@code name} the current one.
	 *
	 * @return whether there is one
	 */
	public boolean d(String name) {
		Booking booking = findBooking(name);
		if (booking != null)
			currentBooking = booking;
		return booking != null;
	}

	/** Selects {@code item} (null: none) in the schedule; its booking becomes the current one. */
	public void selectScheduleItem(ScheduleItem item) {
		selectedItem = item;
		if (item != null && item.getBooking() != null)
			currentBooking = item.getBooking();
		changed();
	}

	/** The item selected last (see {@link #selectScheduleItem}), or null. */
	public ScheduleItem getSelectedItem() {
		return selectedItem;
	}

	/** The parts of the project: the documents the schedule's items show, each once, in the schedule's order. */
	public List<Document2> getParts() {
		List<Document2> parts = new ArrayList<>();
		for (ScheduleItem item : getScheduleItems())
			if (item.getContent() != null && !parts.contains(item.getContent()))
				parts.add(item.getContent());
		return parts;
	}

	/** Same as {@link #getParts()}. */
	public List<Document2> getDocuments() {
		return getParts();
	}

	/** The part named {@code name}, or null. */
	public Document2 findDocument(String name) {
		for (Document2 part : getParts())
			if (part.getName() != null && part.getName().equals(name))
				return part;
		return null;
	}

	/** The saved state of the part whose key is {@code key}, or null. */
	public PropertyMap findPropertyMap(String key) {
		Document2 part = findDocument(key);
		return part == null ? null : part.getPropertyMap();
	}

	// ---- layers

	/** The layer named {@code name}, or null. */
	public Layer3 findLayer(String name) {
		for (Layer3 layer : layers)
			if (layer.getName().equals(name))
				return layer;
		return null;
	}

	/** The layers (motion paths) of the project. */
	public List<Layer3> getLayers() {
		return layers;
	}

	/** The layer being made: a new, empty one until it is added (see {@link #addLayer}). */
	public Layer3 getCurrentLayer() {
		if (currentLayer == null)
			currentLayer = new Layer3(Messages.get("layer") + " " + (layers.size() + 1));
		return currentLayer;
	}

	/** Adds {@code layer}; when it is the one being made, the next {@link #getCurrentLayer()} is a new one. */
	public void addLayer(Layer3 layer) {
		layers.add(layer);
		if (layer == currentLayer)
			currentLayer = null;
		changed();
	}

	/** {@code layer} was edited: it is added when the project does not hold it yet. */
	public void updateLayer(Layer3 layer) {
		if (!layers.contains(layer)) {
			addLayer(layer);
			return;
		}
		changed();
	}

	// ---- routes

	/** The routes (groups of waypoints) of the project. */
	public List<Group> getGroups() {
		return groups;
	}

	/** A new, empty route that the project does not hold yet. */
	public Group createGroup() {
		return new Group(Messages.get("route") + " " + (groups.size() + 1));
	}

	/** Puts {@code group} in the place of the route of the same name, or adds it when there is none. */
	public void setGroup(Group group) {
		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i) == group || groups.get(i).getName().equals(group.getName())) {
				groups.set(i, group);
				changed();
				return;
			}
		}
		addGroup(group);
	}

	/** Adds {@code group} to the routes. */
	public void addGroup(Group group) {
		groups.add(group);
		changed();
	}

	/** The tracker of the project's tool windows that have the focus. */
	public WindowTracker getWindowTracker() {
		return windowTracker;
	}

	/** {@code node} was changed in a view: its booking's span follows it and the views are drawn anew. */
	public void updateItem(ScheduleNode node) {
		node.setModified(true);
		if (node instanceof ScheduleItem item && item.getBooking() != null)
			item.getBooking().updateSpan();
		changed();
	}

	/** Whether every booking is shown; otherwise only those that can be edited. */
	public boolean isFlat() {
		return flat;
	}

	public void setFlat(boolean flat) {
		this.flat = flat;
		changed();
	}

	/** Same as {@link #isFlat()}. */
	public boolean u() {
		return isFlat();
	}

	/** Same as {@link #setFlat(boolean)}. */
	public void a(boolean flat) {
		setFlat(flat);
	}

	/** The start of the schedule: the earliest start of a booking (the clock's time when there is none). */
	public Calendar B() {
		Calendar start = (Calendar) time.clone();
		for (int i = 0; i < bookings.size(); i++)
			if (i == 0 || bookings.get(i).getStart().before(start))
				start.setTimeInMillis(bookings.get(i).getStart().getTimeInMillis());
		return start;
	}

	/** The end of the schedule: the latest end of a booking (the clock's time when there is none). */
	public Calendar D() {
		Calendar end = (Calendar) time.clone();
		for (int i = 0; i < bookings.size(); i++)
			if (i == 0 || bookings.get(i).getEnd().after(end))
				end.setTimeInMillis(bookings.get(i).getEnd().getTimeInMillis());
		return end;
	}

	/** The clock a timer moves: this controller (see {@link #setTime}). */
	public Project4 E() {
		return this;
	}

	// ---- library

	/** The elements of the library of the kind {@code kind} (the controller's own list, made on first use). */
	public List<PropertyMap> getElements(String kind) {
		return library.computeIfAbsent(kind, k -> new ArrayList<>());
	}

	/**
	 * Adds the file {@code path} to the library: a video for a video file (mp4, avi, mov, mkv, webm), else a song;
	 * its "name" is the file name and its "path" the path.
	 */
	public PropertyMap addFile(String path) {
		String name = Paths.get(path).getFileName().toString();
		String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
		boolean video = List.of("mp4", "avi", "mov", "mkv", "webm").contains(extension);
		PropertyMap element = new PropertyMap();
		element.put("name", name);
		element.put("path", path);
		getElements(video ? VideoSource.KIND : SongSource.KIND).add(element);
		changed();
		return element;
	}

	/** The overlaps of the schedule (made on first use). */
	public OverlapModel b() {
		if (overlaps == null)
			overlaps = new OverlapModel(getRepository());
		return overlaps;
	}

	/** The tree builder of the project's rows (made on first use). */
	public TreeBuilder c() {
		if (builder == null)
			builder = new TreeBuilder(getRepository());
		return builder;
	}

	/** The source of the songs. */
	public SongSource d() {
		return songs;
	}

	/** The source of the schedule's tree. */
	public TrackSource e() {
		return tracks;
	}

	/** The source of the albums. */
	public AlbumSource f() {
		return albums;
	}

	/** The source of the playlists. */
	public PlaylistSource g() {
		return playlists;
	}

	/** The source of the artists. */
	public ArtistSource h() {
		return artists;
	}

	/** The source of the genres. */
	public GenreSource i() {
		return genres;
	}

	/** The source of the videos. */
	public VideoSource j() {
		return videos;
	}

	/** Lets {@code table} be shown anew whenever the schedule or library changes. */
	public void a(TreeTable table) {
		if (!tables.contains(table))
			tables.add(table);
	}

	/** Lets {@code source} tell its table whenever the schedule or library changes. */
	public void a(ProjectSource source) {
		if (!sources.contains(source))
			sources.add(source);
	}

	/** Shows the state of the schedule in {@code binding} from now on (null: nowhere). */
	public void d(DisplayBinding binding) {
		this.binding = binding;
		if (binding != null)
			binding.display(this);
	}

	/** Tells the views that the schedule or library changed. */
	private void changed() {
		for (ProjectSource source : sources)
			source.refresh();
		for (TreeTable table : tables)
			table.treeChanged(null);
		if (binding != null)
			binding.display(this);
		fire(ClockListener::onClockRefresh);
	}

	// ---- loading

	/**
	 * Reads a cache file: the library, then the schedule. The library is a count of kinds, each a kind name, a
	 * count of elements and per element a count of values, each a name and a text (UTF). The schedule is a count of
	 * bookings, each a name (UTF), a start (long, milliseconds), whether it is active (boolean) and a count of
	 * items, each a label (UTF), a start and a length (longs, milliseconds) and whether it can be edited (boolean).
	 *
	 * @param reader the cache
	 * @param target the booking to add the items read to (the bookings read are then not kept), or null to
	 *               replace the library and schedule with those read
	 * @param name   the name of the cache, for the log
	 * @return whether anything was read
	 * @throws IOException when the cache cannot be read or is cut short; the controller is then unchanged
	 */
	public boolean a(CacheReader reader, Booking target, String name) throws IOException {
		Map<String, List<PropertyMap>> readLibrary = new LinkedHashMap<>();
		int kinds = count(reader);
		for (int k = 0; k < kinds; k++) {
			List<PropertyMap> elements = readLibrary.computeIfAbsent(reader.readUTF(), key -> new ArrayList<>());
			int count = count(reader);
			for (int e = 0; e < count; e++) {
				PropertyMap element = new PropertyMap();
				int values = count(reader);
				for (int v = 0; v < values; v++)
					element.put(reader.readUTF(), reader.readUTF());
				elements.add(element);
			}
		}
		List<Booking> readBookings = new ArrayList<>();
		int bookingCount = count(reader);
		for (int b = 0; b < bookingCount; b++) {
			Booking booking = new Booking(reader.readUTF());
			booking.setGeometry(rowGeometry);
			booking.getStart().setTimeInMillis(reader.readLong());
			booking.setActive(reader.readBoolean());
			int items = count(reader);
			for (int i = 0; i < items; i++) {
				ScheduleItem item = new ScheduleItem(booking);
				item.setLabel(reader.readUTF());
				item.setSpan(reader.readLong(), reader.readLong());
				item.setEditable(reader.readBoolean());
				item.setNumber(String.valueOf(i + 1));
				booking.addItem(item);
			}
			booking.updateSpan();
			readBookings.add(booking);
		}
		if (target != null) {
			for (Booking booking : readBookings)
				for (ScheduleItem item : new ArrayList<>(booking.getChildren()))
					target.addItem(item);
			readLibrary.forEach((kind, elements) -> getElements(kind).addAll(elements));
		} else {
			library.clear();
			library.putAll(readLibrary);
			bookings.clear();
			bookings.addAll(readBookings);
			currentBooking = null;
			selectedItem = null;
		}
		Log.logger.debug("cache {} read: {} kinds, {} bookings", name, readLibrary.size(), readBookings.size());
		changed();
		return kinds > 0 || bookingCount > 0;
	}

	/**
	 * Replaces the library and schedule with those of the cache {@code reader} (see
	 * {@link #a(CacheReader, Booking, String)}).
	 */
	public boolean loadData(CacheReader reader, String name) throws IOException {
		return a(reader, null, name);
	}

	/**
	 * Adds the library and schedule items of the cache {@code reader} to the project: the items go into
	 * {@code target}, else the current booking, else a new booking (see {@link #a(CacheReader, Booking, String)}).
	 */
	public boolean importData(CacheReader reader, Booking target) throws IOException {
		Booking into = target != null ? target : getCurrentBooking();
		boolean added = into == null;
		if (added)
			into = newBooking(getBookingKey());
		boolean read = a(reader, into, "import");
		if (added)
			addBooking(into);
		return read;
	}

	private static int count(CacheReader reader) throws IOException {
		int count = reader.readInt();
		if (count < 0)
			throw new IOException("negative count " + count + " at byte " + reader.getPosition());
		return count;
	}

	// ---- clock

	/** The clock's time (a copy). */
	public Calendar J() {
		return (Calendar) time.clone();
	}

	/** Moves the clock to {@code millis} (milliseconds since the epoch); the clock listeners are told. */
	public void setTime(long millis) {
		time.setTimeInMillis(millis);
		fire(ClockListener::onClockTick);
	}

	/**
	 * Sets the clock to {@code base + offset} milliseconds. Unless {@code silent}, the clock listeners other than
	 * {@code origin} (all of them when it is null) are told of the new time, as {@link #setTime} tells them, and that
	 * the clock was set to it.
	 */
	public void seek(long base, long offset, ClockListener origin, boolean silent) {
		time.setTimeInMillis(base + offset);
		if (silent)
			return;
		TimelineEvent event = new TimelineEvent(this).setAttribute("project", this);
		for (ClockListener listener : clockListeners) {
			if (listener != origin) {
				listener.onClockTick(event);
				listener.onClockSeek(event);
			}
		}
	}

	/** Lets {@code listener} be told of the clock; a {@link DateRangeListener} is told of the range too. */
	public void addListener(ClockListener listener) {
		if (!clockListeners.contains(listener))
			clockListeners.add(listener);
		if (listener instanceof DateRangeListener rangeListener && !rangeListeners.contains(rangeListener))
			rangeListeners.add(rangeListener);
	}

	/** Same as {@link #addListener(ClockListener)}. */
	public void a(ClockListener listener) {
		addListener(listener);
	}

	/** Tells each clock listener, by {@code call}, of an event of the clock. */
	public void fire(BiConsumer<ClockListener, TimelineEvent> call) {
		TimelineEvent event = new TimelineEvent(this).setAttribute("project", this);
		for (ClockListener listener : clockListeners)
			call.accept(listener, event);
	}

	/**
	 * Marks the range from {@code start} to {@code end} (milliseconds) on the schedule: the range listeners are
	 * told of the update until one takes it as final (the others are then told that one changed it), and all of
	 * the new interval.
	 */
	public void setRange(long start, long end) {
		DateInterval previous = range;
		range = new DateInterval(start, end);
		for (DateRangeListener listener : rangeListeners) {
			if (listener.onRangeUpdate(range.getStart(), range.getEnd())) {
				for (DateRangeListener other : rangeListeners)
					if (other != listener)
						other.onRangeChanged(listener);
				break;
			}
		}
		for (DateRangeListener listener : rangeListeners)
			listener.onIntervalChanged(previous, range);
	}

	// ---- drawing into a timeline

	/**
	 * Sets the geometry of the timeline: the top of its lower header band, the height of its header, the width
	 * of its label margin, the height of a booking's row line, the height of an item's line and the height of the
	 * box drawn on a line.
	 */
	public void a(int bandTop, int headerHeight, int leftMargin, int rowHeight, int lineHeight, int boxHeight) {
		this.bandTop = bandTop;
		this.headerHeight = headerHeight;
		this.leftMargin = leftMargin;
		this.rowHeight = rowHeight;
		this.lineHeight = lineHeight;
		this.boxHeight = boxHeight;
		layOutRows();
	}

	/**
	 * Sets the layout the bookings hand to their entries from the geometry of the timeline: a row as high as a
	 * booking's line, the label margin as its header and icons as high as a box.
	 */
	private void layOutRows() {
		rowGeometry.rowHeight = rowHeight;
		rowGeometry.headerWidth = leftMargin;
		rowGeometry.iconSize = boxHeight;
	}

	/** The bookings the timeline shows: all when flat, else those that can be edited. */
	private List<Booking> shown() {
		List<Booking> shown = new ArrayList<>();
		for (Booking booking : bookings)
			if (flat || booking.isEditable())
				shown.add(booking);
		return shown;
	}

	/** The box of {@code node} on the line whose top is {@code lineTop}, or null when it is out of view. */
	private Rectangle box(ScheduleNode node, int lineTop, int lineSize, Calendar displayDate, Theme2 view, int width) {
		int span = width - leftMargin;
		long x1 = leftMargin + (long) TimelinePanel.dateToPixel(node.getStart(), displayDate, view.unit, span);
		long x2 = leftMargin + (long) TimelinePanel.dateToPixel(node.getEnd(), displayDate, view.unit, span);
		if (x2 < leftMargin || x1 > width)
			return null;
		x1 = Math.max(x1, leftMargin);
		x2 = Math.min(x2, width);
		return new Rectangle((int) x1, lineTop + (lineSize - boxHeight) / 2, (int) Math.max(2, x2 - x1), boxHeight);
	}

	private static boolean over(Rectangle box, Point4 mouse) {
		return box != null && mouse != null && box.contains(mouse.x, mouse.y);
	}

	/**
	 * Draws (when {@code draw}) the bookings' bars and their items' boxes, and the clock's time, and hit-tests the
	 * items: the item under the mouse becomes {@code context}'s primary source, and the selected item when the
	 * pass was caused by a mouse button.
	 *
	 * @return whether the mouse is over an item
	 */
	public boolean paintItems(boolean draw, Point4 mouse, Graphics2D g, Calendar displayDate, Theme2 view,
			RenderContext context, int width) {
		boolean hit = false;
		int top = headerHeight;
		for (Booking booking : shown()) {
			Rectangle bar = box(booking, top, rowHeight, displayDate, view, width);
			if (draw && bar != null)
				fill(g, bar, new Color(190, 200, 230), new Color(80, 90, 160), 1f);
			List<ScheduleItem> items = booking.getChildren();
			for (int k = 0; k < items.size(); k++) {
				ScheduleItem item = items.get(k);
				Rectangle box = box(item, top + rowHeight + k * lineHeight, lineHeight, displayDate, view, width);
				boolean over = over(box, mouse);
				if (over) {
					hit = true;
					context.primarySource = item;
					if (context.pressedButton != 0)
						context.selectedItem = item;
				}
				if (draw && box != null)
					fill(g, box, over ? new Color(90, 140, 220) : new Color(130, 170, 230),
							item.isEditable() ? new Color(0, 0, 150) : Color.GRAY, 1f);
			}
			top += rowHeight + items.size() * lineHeight;
		}
		if (draw) {
			int x = leftMargin + TimelinePanel.dateToPixel(time, displayDate, view.unit, width - leftMargin);
			if (x >= leftMargin && x <= width) {
				g.setColor(Color.RED);
				g.drawLine(x, bandTop, x, top);
			}
		}
		return hit;
	}

	/**
	 * Draws (when {@code draw}) the selected item of {@code context} highlighted.
	 *
	 * @return whether the mouse is over it
	 */
	public boolean paintSelected(boolean draw, Point4 mouse, Graphics2D g, Calendar displayDate, Theme2 view,
			RenderContext context, int width) {
		Rectangle box = selectedBox(context, displayDate, view, width);
		if (draw && box != null)
			fill(g, box, new Color(250, 150, 0), new Color(160, 80, 0), 3f);
		return over(box, mouse);
	}

	/**
	 * Draws (when {@code draw}) the start and end handles of the selected item of {@code context}; when the mouse
	 * is over one, the item becomes the context's hover source.
	 *
	 * @return whether the mouse is over a handle
	 */
	public boolean paintHandles(boolean draw, Point4 mouse, Graphics2D g, Calendar displayDate, Theme2 view,
			RenderContext context, int width) {
		Rectangle box = selectedBox(context, displayDate, view, width);
		if (box == null || !context.selectedItem.isEditable())
			return false;
		boolean hit = false;
		for (int x : new int[] { box.x, box.x + box.width }) {
			Rectangle handle = new Rectangle(x - 3, box.y - 3, 6, box.height + 6);
			boolean over = over(handle, mouse);
			if (over) {
				hit = true;
				context.hoverSource = context.selectedItem;
			}
			if (draw)
				fill(g, handle, over ? new Color(100, 150, 0) : Color.WHITE, new Color(100, 150, 0), 1f);
		}
		return hit;
	}

	/**
	 * Draws (when {@code draw}) the names of the bookings and items in the label margin; the booking whose label
	 * area is under the mouse becomes {@code context}'s fallback source.
	 *
	 * @return whether the mouse is over a label
	 */
	public boolean paintLabels(boolean draw, Point4 mouse, Graphics2D g, Calendar displayDate, Theme2 view,
			RenderContext context, int width) {
		boolean hit = false;
		int top = headerHeight;
		Font bold = new Font(Font.SANS_SERIF, Font.BOLD, 14);
		Font plain = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
		for (Booking booking : shown()) {
			List<ScheduleItem> items = booking.getChildren();
			int height = rowHeight + items.size() * lineHeight;
			Rectangle label = new Rectangle(0, top, leftMargin, height);
			if (over(label, mouse)) {
				hit = true;
				context.fallbackSource = booking;
			}
			if (draw) {
				g.setColor(Color.LIGHT_GRAY);
				g.drawLine(0, top + height, width, top + height);
				g.setColor(booking.isActive() ? Color.BLACK : Color.GRAY);
				g.setFont(bold);
				g.drawString(String.valueOf(booking.getName()), booking.isNested() ? 40 : 10,
						top + rowHeight / 2 + 5);
				g.setFont(plain);
				for (int k = 0; k < items.size(); k++)
					g.drawString(items.get(k).getName(), booking.isNested() ? 60 : 30,
							top + rowHeight + k * lineHeight + lineHeight / 2 + 4);
			}
			top += height;
		}
		return hit;
	}

	/** The box of the selected item of {@code context} when the timeline shows it, else null. */
	private Rectangle selectedBox(RenderContext context, Calendar displayDate, Theme2 view, int width) {
		ScheduleItem selected = context.selectedItem;
		if (selected == null)
			return null;
		int top = headerHeight;
		for (Booking booking : shown()) {
			int k = booking.getChildren().indexOf(selected);
			if (k >= 0)
				return box(selected, top + rowHeight + k * lineHeight, lineHeight, displayDate, view, width);
			top += rowHeight + booking.getChildren().size() * lineHeight;
		}
		return null;
	}

	private static void fill(Graphics2D g, Rectangle box, Color fill, Color edge, float edgeWidth) {
		Stroke stroke = g.getStroke();
		g.setColor(fill);
		g.fill(box);
		g.setColor(edge);
		g.setStroke(new BasicStroke(edgeWidth));
		g.draw(box);
		g.setStroke(stroke);
	}
}
