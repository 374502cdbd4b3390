/*
 * Builds a translucent, rounded panel of navigation and view buttons for an ItemSource. create
 * makes the panel, then addItems walks the requested ControlKind list and calls one add method per
 * kind. Each add method loads icons from iconDir and wraps them in a Vector2 with a label and
 * press/release events. It attaches a click handler that acts on the panel's source or on the
 * AppContext2 singleton. Toggle buttons take their look from a BooleanSupplier through bindToggle,
 * and the movement kinds add a hidden copy of the panel, filled by buildItems, plus a toggle that
 * shows or hides it.
 */
package unnamed;

import annotations.NonNull;

import h.Icons;
import h.IconPaint;
import h.Item;
import h.Nullable;
import h.Shape2;
import h.ToggleItem;
import h.Vector2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.geom.RoundRectangle2D;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

public class NavigationControl extends Nullable {

	/**
	 * Table of every icon file name, label and log message the class uses, filled once by the
	 * static block and read by fixed index.
	 */
	private static final String[] strings;
	static {
		String[] decoded = new String[64];
		// The second call starts writing at the count returned by the first, so both calls fill
		// one shared array of 64 slots.
		int count = decode("", 4, decoded, 0);
		decode("", 75, decoded, count);
		strings = decoded;
	}

	private static final int ICON_SIZE = 30;
	/**
	 * Every icon path in the class is resolved against this directory, which is built from two
	 * table entries.
	 */
	private static final Path iconDir = Paths.get(strings[46], strings[10]);

	/**
	 * The three fills share one gray: default and dim differ only in alpha (250 vs 150), and the
	 * highlight is a lighter gray at alpha 250.
	 */
	private static final Paint fillDefault = new Color(160, 160, 160, 250);
	private static final Paint fillDim = new Color(160, 160, 160, 150);
	private static final Paint fillBright = new Color(180, 180, 180, 250);

	/**
	 * Vertical placement factor used by getShape under CENTER alignment: 0.0 pins the panel to the
	 * top, and create sets 1.0 to centre it.
	 */
	private float fraction = 0.0F;
	private Alignment alignment = Alignment.CENTER;

	/**
	 * Decodes the segments of data into target starting at offset. The first
	 * segment is 9 chars long, every following one is preceded by a char holding
	 * its length. Returns the next free index of target.
	 */
	private static int decode(String data, int key, String[] target, int offset) {
		int length = data.length();
		int segmentLength = 9;
		int index = 0;
		while (true) {
			// The key is combined with a mask for pos % 7, and pos restarts at 0 for each segment,
			// so the pattern begins again with every segment.
			char[] chars = data.substring(index, index + segmentLength).toCharArray();
			for (int pos = 0; pos < chars.length; pos++)
				chars[pos] = (char) (chars[pos] ^ (key ^ mask(pos % 7)));
			// Interning makes equal decoded strings share one instance.
			target[offset++] = new String(chars).intern();
			index += segmentLength;
			if (index >= length)
				return offset;
			// The char after a segment holds the length of the next segment; index then steps past
			// it to the segment's first char.
			segmentLength = data.charAt(index);
			index++;
		}
	}

	/**
	 * Gives a fixed value per position; because the caller passes pos % 7, the input is 0–6 and
	 * the default branch serves position 6.
	 */
	private static int mask(int position) {
		switch (position) {
		case 0:
			return 90;
		case 1:
			return 14;
		case 2:
			return 99;
		case 3:
			return 42;
		case 4:
			return 3;
		case 5:
			return 49;
		default:
			return 36;
		}
	}

	/**
	 * The main constructor sets the three gray fills and the alignment; fraction keeps its default
	 * until create changes it.
	 */
	NavigationControl(ItemSource mediator, Alignment alignment) {
		super(mediator);
		paint = fillDefault;
		highlightPaint = fillBright;
		dimPaint = fillDim;
		this.alignment = alignment;
	}

	/**
	 * Copies the source, paints and layout but not alignment or fraction, so a copy keeps CENTER
	 * and fraction 0.0 and is laid out at the top.
	 */
	NavigationControl(NavigationControl structure) {
		super(structure.source);
		paint = structure.paint;
		highlightPaint = structure.highlightPaint;
		dimPaint = structure.dimPaint;
		layout = structure.layout;
	}

	@Override
	protected boolean isOpaque() {
		return false;
	}

	@Override
	protected int getEventTypes() {
		// The panel listens to both press and release, the same pair each button is built with.
		return EventType2.EVT_TYPE_MOUSE_PRESSED.combine(new EventType2[] { EventType2.EVT_TYPE_MOUSE_RELEASED });
	}

	@Override
	public int getItemHeight() {
		return super.getItemHeight();
	}

	/**
	 * Maps parent through getItemWidth, with 0 as the default; getShape uses the result as the
	 * panel's x offset.
	 */
	private Integer getIndex() {
		return CollectionUtils.mapOrDefault(parent, Item::getItemWidth, Integer.valueOf(0));
	}

	@Override
	public RoundRectangle2D getShape(Dimension parent) {
		int itemHeight = getItemHeight();
		int itemWidth = getItemWidth();
		// For example, a parent item width of 120 gives an x of 121, and with no parent the x is
		// 1.
		int visibleCount = getIndex().intValue() + 1;
		int ypos = 5;
		// For example, with fraction 1.0, parent height 500 and item height 40, ypos = 1.0 * 460 /
		// 2 = 230; other alignments keep the fixed 5.
		if ((this.alignment == Alignment.CENTER))
			ypos = (int) (this.fraction * (parent.height - itemHeight) / 2.0F);
		return new RoundRectangle2D.Double(visibleCount, ypos, itemWidth, itemHeight, 10.0D, 10.0D);
	}

	/**
	 * The copy starts hidden so that its toggle button can reveal it later.
	 */
	private static NavigationControl copyWithItems(NavigationControl toCopy, ControlKind type) {

		NavigationControl copy = new NavigationControl(toCopy);
		copy.setVisible(false);
		buildItems(toCopy.getSource(), type).forEach(copy::addButton);

		return copy;

	}

	private static List<Vector2> buildItems(ItemSource mediator, ControlKind type) {

		List<Vector2> items = new ArrayList<>();
		// MOVE_AROUND gives eight direction buttons, MOVE_LEGACY six and ZOOM two; any other kind
		// returns an empty list.
		switch (type) {
		case MOVE_AROUND:

			items.add(directionItem(mediator, Direction.FRONT, strings[21]));
			items.add(directionItem(mediator, Direction.RIGHT, strings[0]));
			items.add(directionItem(mediator, Direction.BACK, strings[30]));
			items.add(directionItem(mediator, Direction.LEFT, strings[4]));
			items.add(directionItem(mediator, Direction.UP, strings[34]));
			items.add(directionItem(mediator, Direction.DOWN, strings[11]));
			items.add(directionItem(mediator, Direction.LEFT_45, strings[8]));
			items.add(directionItem(mediator, Direction.RIGHT_45, strings[19]));

			break;
		// This case has no break, so it adds its four move buttons and then the two from ZOOM.
		case MOVE_LEGACY:

			items.add(moveItem(mediator, MoveDirection.MOVE_RIGHT, strings[23]));
			items.add(moveItem(mediator, MoveDirection.MOVE_LEFT, strings[42]));
			items.add(moveItem(mediator, MoveDirection.MOVE_UP, strings[44]));
			items.add(moveItem(mediator, MoveDirection.MOVE_DOWN, strings[61]));

			// the legacy controls also get the zoom items
		case ZOOM:

			items.add(moveItem(mediator, MoveDirection.MOVE_FORWARD, strings[55]));
			items.add(moveItem(mediator, MoveDirection.MOVE_BACKWARD, strings[62]));

			break;
		default:
			break;
		}

		return items;

	}

	/**
	 * Both states use the same icon; the label is a table prefix plus the enum name, and a click
	 * sets the source's view direction.
	 */
	private static Vector2 directionItem(ItemSource source, Direction direction, String filename) {

		IconPaint icon = Icons.load(iconDir.resolve(filename), ICON_SIZE, source);
		Vector2 item = new Vector2(icon, icon, Color.DARK_GRAY.brighter(), new Messages(strings[20] + direction.name()),
				EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);
		item.setOnClick(x -> source.setViewDirection(direction));

		return item;

	}

	private static Vector2 moveItem(ItemSource source, MoveDirection direction, String filename) {

		IconPaint icon = Icons.load(iconDir.resolve(filename), ICON_SIZE, source);
		Vector2 item = new Vector2(icon, icon, Color.DARK_GRAY.brighter(), new Messages(strings[16] + direction.name()),
				EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);
		// The click passes the source to the MoveDirection, which carries out the move itself.
		item.setOnClick(x -> direction.apply(source));

		return item;

	}

	/**
	 * Sets fraction to 1.0 so that panels made here centre vertically under CENTER alignment.
	 */
	public static NavigationControl create(@NonNull ItemSource mediator, List<ControlKind> features,
			Alignment alignment) {
		NavigationControl item = new NavigationControl(mediator, alignment);
		item.fraction = 1.0F;
		addItems(item, features);
		return item;
	}

	private static void addItems(NavigationControl item, List<ControlKind> features) {

		// A null feature list leaves the panel empty; withItem relies on this to get a bare panel.
		if (item == null || features == null)
			return;

		for (ControlKind kind : features) {
			switch (kind) {
			case DISPLAY_AUTOLOAD:

				addAutoloadItem(item);

				break;
			case DISPLAY_STATIONS:

				addStationsItem(item);

				break;
			case DISPLAY_POINT_CLOUD:

				addViewItem(item);

				break;
			case FLY_WALK:

				addHeightItem(item);

				break;
			case HUMAN_HEIGHT:

				addResetViewItem(item);

				break;
			case LOCALIZE_ON_2D:

				addShowItem(item);

				break;
			case FOREIGN_STATIONS:

				// The button is only added when App2 reports foreign stations; otherwise this kind
				// adds nothing.
				if (App2.hasForeignStations())
					addPlayItem(item);

				break;
			case MOVE_AROUND:

				addMoveAroundItem(item);

				break;
			case MOVE_LEGACY:

				addMoveLegacyItem(item);

				break;

			case RESET_VIEW:

				addCameraItem(item);

				break;
			case SCREENSHOT:

				addResetItem(item);

				break;
			case PROJECTION_CAMERA:

				addPerspectiveItem(item);

				break;

			case SEPARATOR:

				addSeparator(item);

				break;
			case SWITCH_STATIONS:

				addRotateItems(item);

				break;
			case ZOOM:

				addZoomItems(item);

				break;
			}
		}

	}

	/**
	 * Adds the same two buttons as the ZOOM case of buildItems, but directly to this panel rather
	 * than to a hidden copy.
	 */
	private static void addZoomItems(NavigationControl item) {

		List<Vector2> zoom = buildItems(item.getSource(), ControlKind.ZOOM);
		zoom.forEach(item::addButton);

	}

	/**
	 * Adds two buttons that step the source to the previous and the next station; a click with a
	 * null source does nothing.
	 */
	private static void addRotateItems(final @NonNull NavigationControl item) {

		addItem(item, strings[27], strings[2], strings[32], x -> {
			ItemSource src = item.getSource();
			if (src != null)
				src.previousStation();
		});
		addItem(item, strings[45], strings[1], strings[47], x -> {
			ItemSource src = item.getSource();
			if (src != null)
				src.nextStation();
		});

	}

	private static void addResetItem(final NavigationControl item) {
		// A click takes a screenshot of this panel's source through the app context.
		addItem(item, strings[18], strings[5], strings[60], x -> AppContext2.getInstance().takeScreenshot(item.getSource()));
	}

	private static void addShowItem(final NavigationControl item) {
		// A click localizes the source's file entry; nothing happens if the source or its entry is
		// null.
		addItem(item, strings[25], strings[9], strings[59], x -> {
			ItemSource serializable = item.getSource();
			FileEntry2 ss = (serializable != null) ? serializable.getFileEntry() : null;
			if (ss != null)
				AppContext2.getInstance().localize(ss, true, true);
		});
	}

	/**
	 * With no panel given, builds a bare centred one and adds a single button to it, so callers
	 * can chain calls on the returned panel.
	 */
	public static NavigationControl withItem(NavigationControl owned, ItemSource src, String label, String svg,
			String over, Consumer<ClickEvent> click) {

		if (owned == null)
			owned = NavigationControl.create(src, (List<ControlKind>) null, Alignment.CENTER);

		addItem(owned, label, svg, over, click);

		return owned;

	}

	private static void addCameraItem(final NavigationControl item) {

		// A click resets the source's view; unlike the station buttons, this handler does not
		// check the source for null.
		IconPaint iconOn = Icons.load(iconDir.resolve(strings[12]), ICON_SIZE, item);
		IconPaint iconOff = Icons.load(iconDir.resolve(strings[15]), ICON_SIZE, item);
		Vector2 button = new Vector2(iconOn, iconOff, Color.DARK_GRAY, new Messages(strings[41]),
				EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);
		button.setOnClick(x -> item.getSource().resetView());
		item.addButton(button);

	}

	/**
	 * The svg icon serves as the on state and over as the off state; click runs on each button
	 * click.
	 */
	public static void addItem(final NavigationControl item, String label, String svg, String over,
			Consumer<ClickEvent> click) {
		IconPaint iconOn = Icons.load(iconDir.resolve(svg), ICON_SIZE, item);
		IconPaint iconOff = Icons.load(iconDir.resolve(over), ICON_SIZE, item);
		Vector2 button = new Vector2(iconOn, iconOff, Color.DARK_GRAY, new Messages(label),
				EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);
		button.setOnClick(click);
		item.addButton(button);
	}

	/**
	 * The separator is added as a plain black shape child, not as a clickable button.
	 */
	private static void addSeparator(Nullable n) {
		Shape2 separator = new Shape2();
		Icons.fill(separator, Color.BLACK);
		n.addChild(separator);
	}

	private static void addPerspectiveItem(NavigationControl item) {

		Vector2 toggle = new Vector2(ICON_SIZE, new Messages(strings[14]));
		IconPaint on = Icons.load(iconDir.resolve(strings[31]), ICON_SIZE, item);
		IconPaint off = Icons.load(iconDir.resolve(strings[6]), ICON_SIZE, item);
		// The icon follows the projection: on while the projection is perspective, off otherwise.
		bindToggle(toggle, on, off, () -> (item.getSource().getProjection() == Projection.PERSPECTIVE));
		toggle.setOnClick(x -> {
			ItemSource mi = item.getSource();
			// Each click flips between PERSPECTIVE and ORTHOGRAPHIC, so any other projection value
			// switches to PERSPECTIVE.
			if (mi.getProjection() == Projection.PERSPECTIVE)
				mi.setProjection(Projection.ORTHOGRAPHIC);
			else
				mi.setProjection(Projection.PERSPECTIVE);
		});
		item.addButton(toggle);

	}

	private static void addAutoloadItem(final NavigationControl item) {

		// With the feature disabled, no button is added at all.
		if (!Feature.ImportAutoload.isEnabled())
			return;

		IconPaint icon = Icons.load(iconDir.resolve(strings[52]), ICON_SIZE, item);
		Vector2 button = new Vector2(icon, icon, Color.DARK_GRAY, new Messages(strings[13]),
				EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);

		CoordinateConverter domain = App2.current().getCoordinateConverter();
		// Without a coordinate converter, the button is added with its first label and no click
		// handler.
		if (domain == null) {
			item.addButton(button);
			return;
		}
		BodyPart entities = domain.getParts().getPart(VersionInfo2.AutoloadFiles);

		ItemSource mediator = item.getSource();
		if (entities != null)
			mediator: if (entities.isActive()) {

				button.setLabel(new Messages(strings[57]));
				IconPaint off = Icons.load(iconDir.resolve(strings[48]), ICON_SIZE, item);

				// A Queue2 source toggles the part's 3D drawing flag; the labeled break then skips
				// the SiteView check below.
				if (mediator instanceof Queue2) {
					bindToggle(button, off, icon, entities::isDrawnIn3D);
					button.setOnClick((x) -> entities.setFlag(DrawLocation.DRAWN_IN_3D, !entities.isDrawnIn(mediator), true));
					break mediator;
				}

				// A SiteView source toggles the map drawing flag instead; a source of any other
				// type keeps the new label but gets no handler.
				if (mediator instanceof SiteView) {
					bindToggle(button, off, icon, entities::isDrawnInMap);
					button.setOnClick((x) -> entities.setFlag(DrawLocation.DRAWN_IN_MAP, !entities.isDrawnIn(mediator), true));
				}

			}

		item.addButton(button);

	}

	private static void addPlayItem(final NavigationControl item) {

		IconPaint on = Icons.load(iconDir.resolve(strings[36]), ICON_SIZE, item);
		IconPaint off = Icons.load(iconDir.resolve(strings[39]), ICON_SIZE, item);
		Vector2 button = new Vector2(on, off, Color.DARK_GRAY, new Messages(strings[53]),
				EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);
		// Clicks flip the app-wide foreign-stations flag, and the icon reads that same flag, so
		// the button always shows the current state.
		button.setOnClick(x -> AppContext2.getInstance().setForeignStationsShown(!AppContext2.getInstance().isForeignStationsShown(), true));
		bindToggle(button, on, off, () -> AppContext2.getInstance().isForeignStationsShown());
		item.addButton(button);

	}

	private static void addStationsItem(final NavigationControl item) {

		final AppContext2 ba = AppContext2.getInstance();
		if (ba.isRestricted())
			return;

		// The button is skipped only when the current station list is empty and the context also
		// reports no stations.
		if (App2.current().getStations(true).isEmpty() && !ba.hasStations())
			return;

		IconPaint on = Icons.load(iconDir.resolve(strings[17]), ICON_SIZE, item);
		Vector2 button = new Vector2(on, on, Color.DARK_GRAY.brighter(), new Messages(strings[54]),
				EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);

		// Flips the source's station visibility and passes true along with the new value.
		button.setOnClick(x -> { ItemSource source = item.getSource(); source.setStationsShown(!source.areStationsShown(), true); });
		bindToggle(button, on, Icons.load(iconDir.resolve(strings[43]), ICON_SIZE, item), item.getSource()::areStationsShown);
		item.addButton(button);

	}

	private static void addViewItem(final NavigationControl item) {

		final AppContext2 ba = AppContext2.getInstance();
		if (ba == null) {
			Log.logger.error(strings[56]);
			return;
		}

		// Checks whether any point cloud has a simplified form; this choice sets the label and the
		// icons.
		boolean hasSimplified = App2.current().getPointClouds(true).stream().anyMatch(x -> x.getSimplified() != null);
		Messages message = new Messages((hasSimplified) ? strings[58] : strings[28]);

		Vector2 button = new Vector2(ICON_SIZE, message);
		IconPaint off = Icons.load(iconDir.resolve(strings[50]), ICON_SIZE, item);

		// The click in both branches sets point-cloud visibility in the 3D view to the opposite of
		// the source's current state.
		button.setOnClick(x -> ba.setPointCloudShown(!item.getSource().pointIndices(), ViewType.VIEW3D));
		if (hasSimplified) {

			bindToggle(button, Icons.load(iconDir.resolve(strings[26]), ICON_SIZE, item), off,
					item.getSource()::pointIndices);
			item.addButton(button);

		} else {

			// Without a simplified cloud, both states use the same off icon.
			bindToggle(button, off, off, item.getSource()::pointIndices);
			item.addButton(button);

		}

	}

	private static void addHeightItem(final NavigationControl item) {

		// Only a Queue2 source can fly, so any other source logs an error and gets no button.
		if (!(item.getSource() instanceof Queue2)) {
			Log.logger.error(strings[37]);
			return;
		}
		Queue2 viewer = (Queue2) item.getSource();

		Vector2 button = new Vector2(ICON_SIZE, new Messages(strings[38]));
		IconPaint off = Icons.load(iconDir.resolve(strings[33]), ICON_SIZE, item);
		bindToggle(button, Icons.load(iconDir.resolve(strings[40]), ICON_SIZE, item), off,
				viewer::isFlying);
		button.setOnClick(x -> viewer.toggleFlying());
		item.addButton(button);

	}

	private static void addResetViewItem(final NavigationControl item) {

		// Applying human height needs a Queue2 source; any other source logs an error and adds
		// nothing.
		if (!(item.getSource() instanceof Queue2)) {
			Log.logger.error(strings[24]);
			return;
		}
		Queue2 viewer = (Queue2) item.getSource();

		IconPaint icon = Icons.load(iconDir.resolve(strings[51]), ICON_SIZE, item);
		Vector2 button = new Vector2(icon, icon, Color.DARK_GRAY.brighter(), new Messages(strings[29]),
				EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);

		button.setOnClick(x -> viewer.applyHumanHeight());
		item.addButton(button);

	}

	/**
	 * The on state gets the pair on/off and the off state the reverse pair, both driven by one
	 * supplier, so the two states always show opposite icons.
	 */
	private static void bindToggle(final @NonNull Vector2 button, final @NonNull Paint on, final @NonNull Paint off,
			final @NonNull BooleanSupplier toggle) {

		Icons.setOnState(button, Icons.toggle(on, off, toggle));
		Icons.setOffState(button, Icons.toggle(off, on, toggle));

	}

	private static void addMoveAroundItem(NavigationControl item) {

		// The hidden copy holding the eight direction buttons is added before its toggle, so it
		// comes first in the child order.
		NavigationControl moveItems = copyWithItems(item, ControlKind.MOVE_AROUND);
		item.addChild((Item) moveItems);

		IconPaint off = Icons.load(iconDir.resolve(strings[3]), ICON_SIZE, item);
		IconPaint on = Icons.load(iconDir.resolve(strings[22]), ICON_SIZE, item);
		ToggleItem toggle = new ToggleItem(off, off, on, Color.DARK_GRAY.brighter(), new Messages(strings[35]),
				EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);

		// Each click flips the copy's visibility; the toggle's paints are off, off and on.
		toggle.setOnClick(x -> moveItems.setVisible(!moveItems.isVisible()));
		item.addChild((Item) toggle);

	}

	private static void addMoveLegacyItem(NavigationControl item) {

		// Same pattern as addMoveAroundItem, but the hidden copy holds the six legacy move and
		// zoom buttons.
		NavigationControl moveItems = copyWithItems(item, ControlKind.MOVE_LEGACY);
		item.addChild((Item) moveItems);

		IconPaint off = Icons.load(iconDir.resolve(strings[49]), ICON_SIZE, item);
		IconPaint on = Icons.load(iconDir.resolve(strings[7]), ICON_SIZE, item);
		ToggleItem toggle = new ToggleItem(off, off, on, Color.DARK_GRAY.brighter(), new Messages(strings[63]),
				EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);

		toggle.setOnClick(x -> moveItems.setVisible(!moveItems.isVisible()));
		item.addChild((Item) toggle);

	}
}
