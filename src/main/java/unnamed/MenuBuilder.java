/*
 * Builds the context menu for the track held in a BindingKey, and refreshes the shared
 * PlaybackContext when a task event concerns that same track object. getActions first lets a
 * ColumnValueReader chain over the context delegate supply the entries. Otherwise it assembles
 * ActionMenuItems for opening and queueing the track and its counterpart, clearing a pinned track,
 * and, when the detection feature is on, reset, live, name-suggestion and lock entries. The value
 * lookups read from the track or its cache and fall back to null or EMPTY when either is absent.
 * Labels, tooltips and event keys come from the strings table built in the static initializer.
 */
package unnamed;

import annotations.Visible;

import java.util.ArrayList;
import java.util.List;

@Visible
public class MenuBuilder implements EventHandler, ActionProvider, ItemProvider,
		EventListener2, Highlightable {
	private static final String EMPTY = "";

	private PlaybackContext context;
	/**
	 * May be null. The lookups then return null or EMPTY, and getActions returns an empty list
	 * once the delegated path has produced nothing.
	 */
	private BindingKey track;

	public PlaybackContext getContext() {
		return context;
	}

	public BindingKey getTrack() {
		return track;
	}

	public boolean isAvailable() {
		return true;
	}

	/**
	 * Without a track this yields null; lookupValueOrEmpty builds on this result.
	 */
	@Visible
	public Object lookupValue(final String name) {
		if (track == null)
			return null;
		return ColumnValueReader.read(name, track);
	}

	/**
	 * A null lookup becomes a fresh empty String and any other value becomes its toString, so
	 * callers get a String either way.
	 */
	public Object lookupValueOrEmpty(final String name) {
		final Object r = lookupValue(name);
		if (r == null)
			return new String(EMPTY);
		return r.toString();
	}

	/**
	 * Returns null when there is no track or the track has no cache; findStringValue below returns
	 * EMPTY in those same cases.
	 */
	public Object findValue(final String name) {
		if (track == null)
			return null;
		if (track.cache() == null)
			return null;
		return track.cache().get(name);
	}

	public String findStringValue(final String name) {
		if (track == null)
			return EMPTY;
		if (track.cache() == null)
			return EMPTY;
		return track.cache().getText(name);
	}

	public MenuBuilder(final PlaybackContext mc, final BindingKey t) {
		this.context = mc;
		this.track = t;
	}

	/**
	 * The fallback list is built in a fixed order: open, queue, counterpart, clear, then the
	 * detection section or a single name item. Each group that has a separator gets it appended
	 * right after the group.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<MenuEntry> getActions(final ContextRequest request) {
		// Used only to choose the lock label further down.
		final Logger3[] items = MainToolBar.getItems();
		final ColumnValueReader m = new ColumnValueReader(strings[3],
				context.getDelegate());
		// If the delegate yields a value and a second reader over it succeeds for this request,
		// its entries are returned with this builder set as provider, and none of the items below
		// are built.
		if (m.readValue(context.getDelegate()) != null) {
			final Object r = m.getValue();
			if (r != null) {
				final ColumnValueReader mm = new ColumnValueReader(strings[11],
						r);
				if (mm.read(r, request) != null) {
					return mm.getEntries(request
							.withProvider(this));
				}
			}
		}

		final List<MenuEntry> menuItems = new ArrayList<MenuEntry>();
		if (track == null)
			return menuItems;

		// May be null, in which case the whole counterpart section is skipped.
		final BindingKey comp = Validator.counterpartOf(track);
		final AppContext2 app = track.getApp();
		final Queue2 queue = app.getQueue();

		final String label0 = strings[19];
		final String toolTip0 = strings[8];
		new PropertyMap().put(strings[7], track);
		final Runnable runnable = () -> app.open(track, null, false,
				OpenMode.DEFAULT);
		menuItems.add(new ActionMenuItem(new Messages(label0), toolTip0,
				runnable));
		MenuHelper.populate(track, false, menuItems);
		// Queue entries need an active app and an existing queue; the separator after them is
		// added only in that case.
		if (app.isActive() && queue != null) {
			final String label = strings[30];
			final String toolTip = strings[2];
			final Runnable runnable0 = () -> app.enqueue(track, queue, null);
			menuItems.add(new ActionMenuItem(new Messages(label),
					toolTip, runnable0));
			menuItems.add(new SeparatorItem());
		}

		if (comp != null) {
			final String label = strings[22];
			final String toolTip = EMPTY;
			final Runnable r0 = () -> App.getInstance().indexOf(comp);
			menuItems.add(new ActionMenuItem(new Messages(label,
					comp.getName()), toolTip, r0));

			final String openLabel = strings[12];
			final String openToolTip = strings[15];
			new PropertyMap().put(strings[26], comp);
			final Runnable openRunnable = () -> app.open(comp, null, false,
					OpenMode.DEFAULT);
			menuItems.add(new ActionMenuItem(new Messages(openLabel,
					comp.getName()), openToolTip, openRunnable));
			MenuHelper.populate(comp, false, menuItems);

			if (app.isActive() && queue != null) {
				final String queueLabel = strings[10];
				final String queueToolTip = strings[24];
				final Runnable runnable0 = () -> app.enqueue(comp,
						queue, null);
				menuItems.add(new ActionMenuItem(new Messages(queueLabel,
						comp.getName()), queueToolTip, runnable0));
			}
			menuItems.add(new SeparatorItem());
		}

		// Only pinned tracks get a clear action.
		if (track.isPinned()) {
			final String label = strings[29];
			final String toolTip = strings[31];
			final Runnable r = () -> track.clear();
			menuItems.add(new ActionMenuItem(new Messages(label), toolTip, r));
			menuItems.add(new SeparatorItem());
		}

		// The feature flag picks between the full detection section and the single track-name
		// item.
		final boolean detectionEnabled = Feature.PLATINE_DETECTION
				.isEnabled();

		if (detectionEnabled) {
			final Messages label = new Messages(strings[4]);
			final Runnable r = () -> {
				final TrackReset reset = new TrackReset(track);
				reset.init();
				App.getInstance().show(reset, null);
			};
			menuItems.add(new ActionMenuItem(label, null, r));

			// A one-element list so that applyTo gets the list form; the pinned variant below
			// passes the track itself.
			final List<BindingKey> list = new ArrayList<BindingKey>();
			list.add(track);

			final Messages liveLabel = new Messages(strings[14]);
			final String liveToolTip = strings[6];
			final Runnable liveRunnable =
					() -> context.applyTo(list);
			final ActionMenuItem item = new ActionMenuItem(liveLabel, liveToolTip, liveRunnable);
			// The check mark follows track.getState((byte) 2), and the same flag is used for the
			// pinned and suggestion items.
			item.setChecked(track.getState((byte) 2));
			menuItems.add(item);

			if (track.isPinned()) {
				final Messages s = new Messages(strings[13]);
				final Runnable rr = () -> context
						.applyTo(this.track);
				final ActionMenuItem ii = new ActionMenuItem(s, strings[20], rr);
				ii.setChecked(track.getState((byte) 2));
				menuItems.add(ii);
			}

			menuItems.add(new SeparatorItem());

			addSuggestionItems(menuItems);
			menuItems.add(new SeparatorItem());

			// locked is captured when the menu is built, so the action always sets the opposite of
			// that snapshot even if the lock changed in the meantime. The label is strings[9] only
			// when the track is locked and the toolbar has no items. For example, a locked track
			// with toolbar items present still shows strings[27].
			final boolean locked = track.isLocked();
			final Messages label1 = locked && items == null ?
					new Messages(strings[9]) :
					new Messages(strings[27]);
			final Runnable runnable0 = () -> track.setLocked(!locked, true);
			menuItems.add(new ActionMenuItem(label1, null, runnable0));
		} else {
			addTrackNameItem(menuItems);
		}
		return menuItems;
	}

	/**
	 * Adds nothing when the track or its name is missing. Otherwise it adds one item labelled
	 * strings[18] followed by the trimmed name, built with true and strings[21] and with no
	 * runnable.
	 */
	private void addTrackNameItem(final List<MenuEntry> menuItems) {
		if ((track == null) || CollectionUtils.isEmpty(track.getName()))
			return;
		
		final String trackName = track.getName().trim();

		final Messages label = new Messages(strings[18]
                + trackName);
		menuItems.add(new ActionMenuItem(label, true, strings[21],
				null));
	}

	/**
	 * Called only from getActions after the track null check. It adds one item per entry of
	 * BindingKey.labels, and an empty entry is skipped only when the toolbar has no items.
	 */
	private void addSuggestionItems(final List<MenuEntry> menuItems) {
		final Logger3[] items = MainToolBar.getItems();
		final String[] suggestions = BindingKey.labels;

		if (suggestions == null)
			return;
		final int length = suggestions.length;
		for (int i = 0; i < length; i++) {
			final String suggestion = suggestions[i];
			if (suggestion.equals(EMPTY) && (items == null)) {
				continue;
			}

			final String s = suggestion.trim();
			final Messages label = new Messages(strings[5]
					+ s);
			String toolTip = strings[28];
			boolean selected = false;

			// The full label, prefix included, is compared with the track name. Any match is
			// logged, but only a non-empty suggestion is marked selected with tooltip strings[17].
			// For example, an empty suggestion whose label equals the name is logged but stays
			// unselected.
			if (label.toString().equals(track.getName())) {
				Log.logger.debug(
						strings[0],
						track.getName());
				if (!s.equals(EMPTY)) {
					selected = true;
					toolTip = strings[17];
				}
			}

			// Renames the track to the label text, which includes the strings[5] prefix.
			final Runnable runnable = () -> track.setName(label.toString());
			final ActionMenuItem item = new ActionMenuItem(label,
					selected, toolTip, runnable);
			item.setChecked(track.getState((byte) 2));
			menuItems.add(item);
		}
	}

	/**
	 * Refreshes only when the event's task carries this exact track object (an identity check).
	 * onTrackUpdated reads the same two keys, and onTrackAdded uses its own pair.
	 */
	@Override
	public void onTrackChanged(final TaskEvent event) {
		final Task task = (Task) event.getData().get(strings[16]);
		if (task == null)
			return;
		final PropertyMap params = task.getProperties();
		if (params == null)
			return;
		final BindingKey item = (BindingKey) params.get(strings[1]);
		if (item != track)
			return;
		context.refresh(track);
	}

	@Override
	public void onTrackAdded(final TaskEvent event) {
		final Task task = (Task) event.getData().get(strings[25]);
		if (task == null)
			return;
		final PropertyMap params = task.getProperties();
		if (params == null)
			return;
		final BindingKey item = (BindingKey) params.get(strings[23]);
		if (item != track)
			return;
		context.refresh(track);
	}

	@Override
	public void onTrackUpdated(final TaskEvent event) {
		final Task task = (Task) event.getData().get(strings[16]);
		if (task == null)
			return;
		final PropertyMap params = task.getProperties();
		if (params == null)
			return;
		final BindingKey item = (BindingKey) params.get(strings[1]);
		if (item != track)
			return;
		context.refresh(track);
	}

	/**
	 * The remaining listener callbacks deliberately do nothing.
	 */
	@Override
	public void onQueueChanged(final TaskEvent event) {
	}

	@Override
	public void onSessionStarted(final TaskEvent event) {
	}

	@Override
	public void onSessionEnded(final TaskEvent event) {
	}

	@Override
	public void onPlaybackStopped(final TaskEvent event) {
	}

	/**
	 * Without a track this yields EMPTY; otherwise the track formats the name with the given
	 * parameters.
	 */
	@Override
	public Object lookup(final String name, final String... params) {
		if (track == null)
			return EMPTY;
		return track.format(name, params);
	}

	/**
	 * Against a BindingKey this is true only for the very object held as track; any other argument
	 * falls back to Object.equals.
	 */
	@Override
	public boolean equals(final Object object) {
		if (object instanceof BindingKey) {
			final BindingKey t = (BindingKey) object;
			return track == t;
		}
		return super.equals(object);
	}

	private static final String[] strings;

	static {
		// decodes the packed string table, stored in two parts
		final String[] decoded = new String[32];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// Length of the first chunk; each later length is read from the packed text itself.
		int chunkLength = 12;
		int pos = -1;
		// Per-part key that is mixed into every character of that part.
		int key = 57;
		boolean secondPart = false;
		while (true) {
			pos++;
			// pos starts at -1, so the first pass reads characters 0 to 11. It then moves to 12,
			// and if 12 is within the text, the character there gives the next length and the next
			// chunk starts at 13.
			final char[] chars = packed.substring(pos, pos + chunkLength)
					.toCharArray();
			for (int j = 0; j < chars.length; j++) {
				final int mask;
				switch (j % 7) {
					case 0:
						mask = 113;
						break;
					case 1:
						mask = 75;
						break;
					case 2:
						mask = 74;
						break;
					case 3:
						mask = 24;
						break;
					case 4:
						mask = 28;
						break;
					case 5:
						mask = 22;
						break;
					default:
						mask = 123;
						break;
				}
				// Each character is XORed with the part key and a mask that cycles with its
				// position modulo 7.
				chars[j] ^= key ^ mask;
			}
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			// After the first part ends, the loop switches once to the second part, with a
			// starting length of 38 and key 30. The end of the second part stops the loop.
			if (secondPart)
				break;
			secondPart = true;
			packed = "";
			packedLength = packed.length();
			chunkLength = 38;
			pos = -1;
			key = 30;
		}
		strings = decoded;
	}
}
