package unnamed;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A 3-D view of the front end as a remote-controlled front end ({@link PluginHost}) moves it: the view
 * ({@link ItemSource}), the state of its camera ({@link Filter}) and which local areas it shows. There is one scene
 * for each view of the front end ({@link AppContext3#getWindows()}).
 */
public class Scene implements Display {

	private static final Map<ItemSource, WeakReference<Scene>> SCENES = new WeakHashMap<>();

	/** Which local areas the view shows. */
	public DisplayMode mode = DisplayMode.DEFAULT;

	private final ItemSource source;
	private final Filter view;

	private Scene(ItemSource source) {
		this.source = source;
		this.view = source.getFilter();
		this.view.setDisplay(this);
	}

	/** The scenes of the views of the front end. */
	public static synchronized Scene[] all() {
		return AppContext3.current().getWindows().stream().map(Scene::of)
				.toArray(Scene[]::new);
	}

	private static Scene of(ItemSource source) {
		WeakReference<Scene> ref = SCENES.get(source);
		Scene scene = ref == null ? null : ref.get();
		if (scene == null) {
			scene = new Scene(source);
			SCENES.put(source, new WeakReference<>(scene));
		}
		return scene;
	}

	/** The scene of the first view shown, or null when none is. */
	public static Scene current() {
		for (Scene scene : all()) {
			if (scene.source.isShowing())
				return scene;
		}
		return null;
	}

	/** The station the view looks from. */
	public FileEntry2 getFileEntry() {
		return source.getFileEntry();
	}

	/** The state of the view's camera. */
	public Filter getView() {
		return view;
	}

	/** Hands the display mode to the view's settings and draws the view again. */
	@Override
	public void refresh(Document3 document) {
		source.getCommands().getSettings().put(DisplayMode.class.getSimpleName(), mode.name());
		CursorTracker content = source.getContent();
		if (content != null)
			content.refresh();
	}
}
