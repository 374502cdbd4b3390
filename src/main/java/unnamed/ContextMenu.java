/*
 * Builds context-menu sections for a selection of projects. buildEntries walks every MenuAction
 * except UNKNOWN and, for each one, creates short-lived ContextMenu records for a fixed series of
 * views that all append into one shared entry list. Each record's runAction picks a handler by
 * action, and for LOCATE also by view. That handler adds zero or more ActionMenuItem entries whose
 * Runnables show, hide, select, focus, isolate, queue or apply the projects when clicked. The
 * boolean passed into each item is computed per record by shouldShow, and non-empty lists become
 * sections followed by a separator.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Component;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.jogamp.vecmath.Tuple3f;

/**
 * A "value" class that combines a ViewType, a MenuAction and the List of MenuEntries it fills. Also contains a
 * static method that builds the menu sections for the provided ContextRequest and list of elements.
 */
public record ContextMenu(ViewType view, MenuAction action, List<MenuEntry> entries, List<Project> elements,
		Component component, boolean cultureSet, @Nullable ApplicationController core)
{
	/**
	 * Only view, action, entries and elements are required. component and core may be null, and
	 * core is checked before use in the refresh entry.
	 */
	public ContextMenu
	{
		Objects.requireNonNull(view);
		Objects.requireNonNull(action);
		Objects.requireNonNull(entries);
		Objects.requireNonNull(elements);
	}

	/**
	 * Derives cultureSet from the action, the target view and the view the request came from, so
	 * callers pass the source view instead of the flag.
	 */
	public ContextMenu(ViewType view, MenuAction action, List<MenuEntry> entries, List<Project> elements, Component component,
		ViewType viewType, ApplicationController core)
	{
		this(view, action, entries, elements, component, shouldShow(action, view, viewType), core);
	}

	public boolean runAction()
	{
		// HIDE, SHOW and ISOLATE are handled per view inside their own methods, while LOCATE is
		// routed through runForView. Any other constant is logged and yields no entries.
		switch(action)
		{
			case HIDE -> {
				return runHideAction();
			}
			case SHOW -> {
				return runFocusAction();
			}
			case ISOLATE -> {
				return runSyncAction();
			}
			case LOCATE -> {
				return runForView();
			}
		}
		Log.verbose.debug(ContextMenu.labels[13], this.action);
		return false;
	}

	private boolean runForView()
	{
		// Only reached for LOCATE. Each view maps to one handler, and views without a case add
		// nothing.
		switch(view)
		{
			case VIEW3D -> {
				return runRenderAction();
			}
			case TOP_VIEW -> {
				return runSelectionAction();
			}
			case ALL -> {
				return runLocateAction();
			}
			case POV -> {
				return runDefaultAction();
			}
			case GROUP_BROWSER -> {
				return runRefreshAction();
			}
			case EXPLORE -> {
				return runOpenParentAction();
			}
		}
		return false;
	}

	private boolean runSelectionAction()
	{
		// With several elements, the selection entries get a callback that reselects all of them
		// and recentres the camera. Otherwise the single-entry variant uses element 0, so the list
		// is expected to hold at least one project; an empty list makes get(0) throw.
		if(this.elements.size() > 1)
		{
			return MenuHelper.addSelectionEntries(this.cultureSet, this.entries, () -> updateSelection(this.elements));
		}
		return MenuHelper.addSingleSelectionEntries(this.elements.get(0), this.cultureSet, this.entries);
	}

	public void updateSelection(List<Project> list)
	{
		// An empty or null list returns before touching the camera, so the view stays where it
		// was.
		if(CollectionUtils.isEmpty(list))
		{
			return;
		}
		GeometryData geometry = new GeometryData();
		Iterator<Project> iterator = list.iterator();
		while(iterator.hasNext())
		{
			Project item = iterator.next();
			item.select(true, true);
			GeometryData visualBounds = item.getGeometry();
			// Projects without geometry are still selected but do not pull the camera centre. For
			// example, three projects where one has empty bounds centre on the other two.
			if(GeometryData.isEmpty(visualBounds))
			{
				continue;
			}
			geometry.include(ActiveProjectInfo.create(visualBounds.getCenter(), item.getLabel()));
		}
		// The camera is moved only after every project has been selected and measured, so the
		// focus uses the combined centre rather than the last project's.
		Services.Point32 center = geometry.getCenter();
		getContext().getScene().getCamera().focus(center, (ActiveProjectInfo) null, -1.0);
		AppContext2 context = getContext();
		// Only workspace-backed contexts have a selection model to refresh; other contexts just
		// get the camera move.
		if(context instanceof AppContext3)
		{
			AppContext3 workspaceContext = (AppContext3) context;
			workspaceContext.getWorkspace().getSelection().refresh();
		}
	}

	private boolean runFocusAction()
	{
		int unusedIndex = 1;
		int unusedIndex1 = unusedIndex;
		// SHOW handler: each view adds one entry that turns its flag on for every element when
		// clicked. The 3D view adds its entry only when the context is ready.
		switch(view)
		{
			case VIEW3D -> {
				if(getContext().isReady())
				{
					// addEntry always returns true, so for a ready context this branch returns
					// true. A context that is not ready returns false and adds nothing.
					if(addEntry(ContextMenu.labels[35], ContextMenu.labels[30],
						() -> elements().forEach(project -> project.show(true, true))))
					{
						return true;
					}
				}
				return false;
			}
			case TOP_VIEW -> {
				addEntry(ContextMenu.labels[1], ContextMenu.labels[34],
					() -> elements().forEach(project -> project.select(true, true)));
				return true;
			}
			case POV -> {
				addEntry(ContextMenu.labels[31], ContextMenu.labels[18],
					() -> elements().forEach(project -> project.focus(true, true)));
				return true;
			}
			case ALL -> {
				addEntry(ContextMenu.labels[32], ContextMenu.labels[18],
					() -> elements().forEach(project -> project.isolate(true, true)));
				return true;
			}
		}
		return false;
	}

	private boolean runHideAction()
	{
		int unusedIndex = 0;
		int unusedIndex2 = 1;
		// HIDE handler, mirroring runFocusAction with false instead of true for the same per-view
		// operations.
		switch(view)
		{
			case POV -> {
				addEntry(ContextMenu.labels[29], ContextMenu.labels[6],
					() -> elements().forEach(project -> project.focus(false, true)));
				return true;
			}
			case TOP_VIEW -> {
				addEntry(ContextMenu.labels[17], ContextMenu.labels[3],
					() -> elements().forEach(project -> project.select(false, true)));
				return true;
			}
			case VIEW3D -> {
				if(getContext().isReady())
				{
					if(addEntry(ContextMenu.labels[24], ContextMenu.labels[27],
						() -> elements().forEach(project -> project.show(false, true))))
					{
						return true;
					}
				}
				return false;
			}
			case ALL -> {
				addEntry(ContextMenu.labels[11], ContextMenu.labels[7],
					() -> elements().forEach(project -> project.isolate(false, true)));
				return true;
			}
		}
		return false;
	}

	private boolean runSyncAction()
	{
		int index = 1;
		// The root is read while the menu is built, not when the entry is clicked. The click
		// therefore acts on the layers under the root that was current at build time.
		LayerBuilder item1 = App.get().getModel().getCurrent().getRoot();
		switch(view)
		{
			case VIEW3D -> {
				if(getContext().isReady())
				{
					if(addEntry(ContextMenu.labels[33], ContextMenu.labels[18],
						() -> runSyncLayersAll(item1)))
					{
						return true;
					}
				}
				return false;
			}
			case TOP_VIEW -> {
				String label = ContextMenu.labels[15];
				String description = ContextMenu.labels[18];
				Runnable action = () -> runSyncLayersTop(item1);
				addEntry(label, description, action);
				return true;
			}
			case POV -> {
				addEntry(ContextMenu.labels[2], ContextMenu.labels[16], () -> runSyncLayers(item1));
				return true;
			}
			case ALL -> {
				addEntry(ContextMenu.labels[26], ContextMenu.labels[18],
					() -> runSyncLayersIsolate(item1));
				return true;
			}
		}
		return false;
	}

	/**
	 * Clears focus on the project of every direct child of the root, then sets it on the menu's
	 * elements. The order matters because an element that is also a child would otherwise be
	 * cleared after being set.
	 */
	private void runSyncLayers(LayerBuilder root)
	{
		for(LayerBuilder layer : root.getChildren())
		{
			layer.getProject().focus(false, true);
		}
		for(Project project : this.elements)
		{
			project.focus(true, true);
		}
	}

	/**
	 * Same clear-then-set order as runSyncLayers, applied to selection.
	 */
	private void runSyncLayersTop(LayerBuilder root)
	{
		for(LayerBuilder layer : root.getChildren())
		{
			layer.getProject().select(false, true);
		}
		for(Project project : this.elements)
		{
			project.select(true, true);
		}
	}

	/**
	 * Same clear-then-set order, applied to visibility.
	 */
	private void runSyncLayersAll(LayerBuilder root)
	{
		for(LayerBuilder layer : root.getChildren())
		{
			layer.getProject().show(false, true);
		}
		for(Project project : this.elements)
		{
			project.show(true, true);
		}
	}

	/**
	 * Clears focus, selection and visibility on every child layer's project before setting all
	 * three on the elements, combining the other three sync variants.
	 */
	private void runSyncLayersIsolate(LayerBuilder root)
	{
		for(LayerBuilder layer : root.getChildren())
		{
			layer.getProject().focus(false, true);
			layer.getProject().select(false, true);
			layer.getProject().show(false, true);
		}
		for(Project project : this.elements)
		{
			project.focus(true, true);
			project.select(true, true);
			project.show(true, true);
		}
	}

	private boolean runRenderAction()
	{
		// The queue is captured at build time and reused by the click. A missing queue or a
		// context that is not ready suppresses the entry entirely.
		Queue2 q2 = getContext().getQueue();
		if(q2 == null || !getContext().isReady())
		{
			return false;
		}
		String text = ContextMenu.labels[19];
		String text2 = ContextMenu.labels[8];
		if(this.elements instanceof Column3 column)
		{
			return addSingleEntry(column, this.entries, text2, text, this.cultureSet);
		}
		return addEntry(text, text2, () -> {
			// Several elements are queued in one call; a single element is queued with no point.
			if(elements().size() > 1)
			{
				getContext().queueAll(q2, elements());
			}
			else
			{
				getContext().queue(elements().get(0), q2, (Services.Point32) null);
			}
		});
	}

	private boolean runRefreshAction()
	{
		ViewerHandle owner = getContext().getViewerHandle();
		// No entry when there is no viewer handle, or when it is the very component the menu was
		// opened from. This is compared by reference.
		if(owner == null || owner == this.component)
		{
			return false;
		}
		ViewerHandle frame = owner;
		return addEntry(ContextMenu.labels[4], ContextMenu.labels[25], () -> {
			frame.refresh();
			// core is optional, so the refresh still runs when no controller was supplied.
			if(core != null)
			{
				core.update();
			}
		});
	}

	private boolean runLocateAction()
	{
		String text = ContextMenu.labels[23];
		String description = ContextMenu.labels[25];
		return addEntry(text, description, () -> {
			Queue2 createIfNeeded;
			// Unlike runRenderAction, the queue is looked up when the entry is clicked. Queueing
			// is skipped if it is missing or the context is not ready, but the apply and refresh
			// steps still run.
			createIfNeeded = getContext().getQueue();
			if(this.elements.size() > 1)
			{
				if(createIfNeeded != null && getContext().isReady())
				{
					getContext().queueAll(createIfNeeded, this.elements);
				}
				// applyAll receives the first element's label. updateSelection then selects
				// everything and recentres the camera on the combined bounds.
				getContext().applyAll(this.elements, this.elements.get(0).getLabel());
				updateSelection(this.elements);
				return;
			}
			if(createIfNeeded != null && getContext().isReady())
			{
				getContext().queue(this.elements.get(0), createIfNeeded, (Services.Point32) null);
			}
			// The single-element path applies with no point and the default camera mode, then
			// refreshes that project's view.
			getContext().apply(this.elements.get(0), null, false,
				DefaultSettings.cameraMode);
			this.elements.get(0).refreshView();
		});
	}

	private boolean runOpenParentAction()
	{
		Path d;
		if(!(this.elements instanceof BodyPart))
		{
			d = null;
		}
		else
		{
			d = ((BodyPart) this.elements).getPath();
		}
		Path d2 = d;
		// Without a path no entry is added and the handler reports false. Otherwise the click
		// opens the folder containing that path.
		if(d2 == null)
		{
			return false;
		}
		Path path2 = d2;
		return addEntry(ContextMenu.labels[21], ContextMenu.labels[25],
			() -> Desktop2.openFolder(path2.getParent()));
	}

	@Deprecated
	private static AppContext2 getContext()
	{
		return AppContext2.current();
	}

	/**
	 * Always appends exactly one entry and returns true. The return value exists so handlers can
	 * return it directly.
	 */
	private boolean addEntry(@NonNull String label, @Nullable String description, @Nullable Runnable runnable)
	{
		MenuEntry entry = new ActionMenuItem(new Messages(label), this.cultureSet, description, runnable);
		this.entries().add(entry);
		return true;
	}

	/**
	 * Runs the menu's action for its view, adding the matching entries.
	 */
	static boolean evaluate(@NonNull ContextMenu menu)
	{
		// Returns whether the menu's handler reported adding entries. buildEntries ignores this
		// and checks the list instead.
		return menu.runAction();
	}

	/**
	 * @return true if at least one action section was added
	 */
	public static boolean buildEntries(@NonNull List<MenuEntry> listOut, @NonNull List<Project> elements, @Nullable ContextRequest request,
		@Nullable ApplicationController core)
	{
		Component c = request.component();
		// The source view falls back to the context's default component when the request has none.
		// It feeds shouldShow for every record built below.
		ViewType fromView = ViewHelper.viewOf((c != null ? c : getContext().getDefaultComponent()));
		boolean determineValid = false;
		for(MenuAction action : MenuAction.values())
		{
			if(action == MenuAction.UNKNOWN)
			{
				continue;
			}
			MenuSection shortcutMenu = MenuSections.create(action.getLabelKey(), action.getIconKey());
			List<MenuEntry> list = new ArrayList<>();
			// While the context is busy the POV, top and all-views records are skipped. POV is
			// also skipped when the document has no views.
			if(!AppContext2.current().isBusy())
			{
				if(!App2.getDocument().getViews(true).isEmpty())
				{
					// All records for one action share the list, so entries accumulate in order:
					// POV, top view, all views, 3D view, group browser, explore.
					evaluate(new ContextMenu(ViewType.POV, action, list, elements, c, fromView, core));
				}
				evaluate(new ContextMenu(ViewType.TOP_VIEW, action, list, elements, c, fromView, core));
				evaluate(new ContextMenu(ViewType.ALL, action, list, elements, c, fromView, core));
			}
			evaluate(new ContextMenu(ViewType.VIEW3D, action, list, elements, c, fromView, core));
			// The group-browser record is built only for a single element.
			if(elements.size() == 1)
			{
				evaluate(new ContextMenu(ViewType.GROUP_BROWSER, action, list, elements, c, fromView, core));
			}
			evaluate(new ContextMenu(ViewType.EXPLORE, action, list, elements, c, fromView, core));
			// For LOCATE with exactly one element, the section starts expanded, and when not busy
			// the entries of the picked section are appended after the view entries.
			if(action == MenuAction.LOCATE && elements.size() == 1)
			{
				((ExpandableSection) shortcutMenu).setExpanded(true);
				if(!AppContext2.current().isBusy())
				{
					MenuSection groupShortcuts = ViewHelper.pickSection(elements, c);
					if(groupShortcuts != null)
					{
						MenuSections.addItems(list, groupShortcuts.getEntries());
					}
				}
			}
			// Actions that produced no entries add no section. The separator below is appended
			// even when every list was empty.
			if(!list.isEmpty())
			{
				shortcutMenu.setChildren(list);
				listOut.add(shortcutMenu);
				determineValid = true;
			}
		}
		listOut.add(new SeparatorItem());
		return determineValid;
	}

	public static boolean shouldShow(MenuAction action, ViewType view, ViewType source)
	{
		// Worked example: for HIDE from GROUP_BROWSER, unknownValid is true and localValid is
		// false, so ALL returns true and TOP_VIEW false. For LOCATE from any source, localValid is
		// true, so POV returns true and TOP_VIEW false.
		boolean localAction = action == MenuAction.LOCATE;
		boolean unknownValid = !localAction && (source == ViewType.GROUP_BROWSER || source == ViewType.UNKNOWN);
		boolean localValid = (localAction || !unknownValid && source == ViewType.POV);
		boolean readOnly;
		switch(view)
		{
			case VIEW3D -> {
				// Evaluated as (all three conditions) or busy or no views. Busy or view-less
				// documents therefore give true regardless of the source view.
				if(!localValid && !unknownValid && source == view || getContext().isBusy()
					|| App2.getDocument().getViews(true).isEmpty())
				{
					readOnly = true;
				}
				else
				{
					readOnly = false;
				}
				return readOnly;
			}
			case TOP_VIEW -> {
				// True only when the source is this view, the action is not LOCATE and the source
				// is neither POV, GROUP_BROWSER nor UNKNOWN. For example, HIDE from TOP_VIEW gives
				// true.
				if(!localValid && !unknownValid && source == view)
				{
					readOnly = true;
				}
				else
				{
					readOnly = false;
				}
				return readOnly;
			}
			case POV -> {
				return localValid;
			}
			case ALL -> {
				return unknownValid;
			}
			case GROUP_BROWSER -> {
				return false;
			}
			default -> {
				return false;
			}
		}
	}

	/**
	 * Adds a queue entry for the column, or a section with its start and end points for an unlocked point column.
	 */
	protected static boolean addSingleEntry(@NonNull Column3 column,
		@NonNull List<MenuEntry> list, String description, String label, boolean cultureSet)
	{
		AppContext2 context2 = AppContext2.current();
		Queue2 queue2 = context2.getQueue();
		// No entry at all when there is no queue.
		if(queue2 == null)
		{
			return false;
		}
		if(column instanceof PointColumn pointColumn)
		{
			// An unlocked point column gets a section of per-point entries. If that section stays
			// empty it is not added, yet the method still returns true.
			if(!pointColumn.isLocked())
			{
				MenuSection section = MenuSections.create(new Messages(label), description);
				addPointEntries(pointColumn, queue2, section);
				if(section.isEmpty())
				{
					return true;
				}
				list.add(section);
				return true;
			}
		}
		// Locked point columns and other columns get one entry that queues the whole column with
		// no point.
		Runnable action = () -> context2.queue(column, queue2, (Services.Point32) null);
		list.add(new ActionMenuItem(new Messages(label), cultureSet, description, action));
		return true;
	}

	/**
	 * Fills the section with queue entries for the whole column, its first point and its last point.
	 */
	protected static void addPointEntries(@NonNull PointColumn modelObject,
		@Nullable Queue2 queue2, @NonNull MenuSection section)
	{
		List<?> points = modelObject.getPoints(false);
		// At least two points are required. With fewer, the section is left without children. For
		// 5 points, the entries use indices 0 and 4.
		if(!CollectionUtils.isEmpty(points) && points.size() >= 2)
		{
			List<MenuEntry> list = new ArrayList<>();
			AppContext2 context2 = AppContext2.current();
			String actionKey = ContextMenu.labels[14];
			{
				Messages messages = new Messages(ContextMenu.labels[10]);
				Runnable action = () -> context2.queue(modelObject, queue2, (Services.Point32) null);
				// Only the whole-column entry gets true as its flag; the two point entries get
				// false.
				list.add(new ActionMenuItem(messages, true, actionKey, action));
			}
			{
				Messages messages = new Messages(ContextMenu.labels[0]);
				// The points list is untyped, so each endpoint is cast to Tuple3f when the menu is
				// built. The captured points do not follow later edits to the column.
				Services.Point32 first = new Services.Point32((Tuple3f) points.get(0));
				Runnable s = () -> context2.queue(modelObject, queue2, first);
				list.add(new ActionMenuItem(messages, false, actionKey, s));
			}
			{
				Services.Point32 last = new Services.Point32((Tuple3f) points.get(points.size() - 1));
				Messages messages = new Messages(ContextMenu.labels[22]);
				Runnable action = () -> context2.queue(modelObject, queue2, last);
				list.add(new ActionMenuItem(messages, false, actionKey, action));
			}
			section.setChildren(list);
		}
	}

	protected boolean runDefaultAction()
	{
		String label = ContextMenu.labels[5];
		// Several elements are applied together under the first element's label. A single Column3
		// goes through the column-aware path, and any other single project gets a plain apply
		// entry.
		if(this.elements.size() > 1)
		{
			return addEntry(label, ContextMenu.labels[12],
				() -> getContext().applyAll(this.elements, this.elements.get(0).getLabel()));
		}
		if(this.elements.get(0) instanceof Column3 single)
		{
			return addEntryFor(single, this.entries, label, ContextMenu.labels[25], this.cultureSet);
		}
		return addEntry(label, ContextMenu.labels[25],
			() -> getContext().apply(this.elements.get(0), null, false, DefaultSettings.cameraMode));
	}

	protected static boolean addEntryFor(@NonNull Column3 modelObject,
		@NonNull List<MenuEntry> list, String label, String layerKey, boolean cultureSet)
	{
		AppContext2 context2 = AppContext2.current();
		if(modelObject instanceof PointColumn pointColumn)
		{
			// For an unlocked point column, the result is addPointMenu's. With fewer than two
			// points nothing is added and false is returned, with no plain entry as fallback.
			if(!pointColumn.isLocked())
			{
				MenuSection section = MenuSections.create(new Messages(label), layerKey);
				return addPointMenu(pointColumn, list, section);
			}
		}
		Runnable action = () ->
		{
			context2.apply(modelObject, null, false, DefaultSettings.cameraMode);
		};
		list.add(new ActionMenuItem(new Messages(label), cultureSet, layerKey, action));
		return true;
	}

	protected static boolean addPointMenu(@NonNull PointColumn modelObject,
		@NonNull List<MenuEntry> list, @NonNull MenuSection section)
	{
		List<?> points = modelObject.getPoints(false);
		// Adds the section, expanded, with three apply entries: no point, first point, last point.
		// Fewer than two points adds nothing and returns false.
		if(!CollectionUtils.isEmpty(points) && points.size() >= 2)
		{
			AppContext2 appContext = AppContext2.current();
			List<MenuEntry> list2 = new ArrayList<>();
			((ExpandableSection) section).setExpanded(true);
			String actionKey = ContextMenu.labels[28];
			{
				Messages messages = new Messages(ContextMenu.labels[36]);
				Runnable action = () ->
				{
					appContext.apply(modelObject, null, false, DefaultSettings.cameraMode);
				};
				list2.add(new ActionMenuItem(messages, true, actionKey, action));
			}
			{
				Messages messages = new Messages(ContextMenu.labels[9]);
				Services.Point32 first = new Services.Point32((Tuple3f) points.get(0));
				Runnable s = () -> appContext.apply(modelObject, first, false,
					DefaultSettings.cameraMode);
				list2.add(new ActionMenuItem(messages, false, actionKey, s));
			}
			{
				Services.Point32 last = new Services.Point32((Tuple3f) points.get(points.size() - 1));
				Messages messages = new Messages(ContextMenu.labels[20]);
				Runnable action = () ->
					appContext.apply(modelObject, last, false,
						DefaultSettings.cameraMode);
				list2.add(new ActionMenuItem(messages, false, actionKey, action));
			}
			section.setChildren(list2);
			list.add(section);
		}
		else
		{
			return false;
		}
		return true;
	}

	static
	{
		// Decodes the label table: length-prefixed parts, each character XORed with the part key and a 7-step table
		String[] s = new String[37];
		int idx = 0;
		String s2 = "";
		int length = "".length();
		char c = '&';
		int i = -1;
		decoding:
		while(true)
		{
			int key = 18;
			i++;
			String t = s2.substring(i, i + c);
			boolean lastPart = false;
			while(true)
			{
				char[] string = t.toCharArray();
				int y = 0;
				do
				{
					int m;
					int s10 = y % 7;
					if(s10 == 0)
					{
						m = 54;
					}
					else if(s10 == 1)
					{
						m = 94;
					}
					else if(s10 == 2)
					{
						m = 4;
					}
					else if(s10 == 3)
					{
						m = 35;
					}
					else if(s10 == 4)
					{
						m = 54;
					}
					else if(s10 == 5)
					{
						m = 90;
					}
					else
					{
						m = 47;
					}
					string[y] = (char) (string[y] ^ (key ^ m));
					y++;
				}
				while(y < string.length);
				String intern = (new String(string)).intern();
				s[idx++] = intern;
				i = i + c;
				if(i < length)
				{
					c = s2.charAt(i);
					if(!lastPart)
					{
						continue decoding;
					}
				}
				else if(lastPart)
				{
					break decoding;
				}
				else
				{
					s2 = "";
					length = "".length();
					c = '"';
					i = -1;
				}
				key = 78;
				i++;
				t = s2.substring(i, i + c);
				lastPart = true;
			}
		}
		// Assigned exactly once here. Every labels index used above, 0 to 36, must stay below the
		// table size of 37.
		labels = s;
		// Reuses entry 25, the same string many entries above pass as their description.
		fallbackKey = ContextMenu.labels[25];
	}

	@Nullable
	public ApplicationController core()
	{
		return core;
	}

	private static final String fallbackKey;
	private static final String[] labels;
}
