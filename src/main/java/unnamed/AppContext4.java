package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The services of the running application: objects that parts of the program register and other parts look up by
 * their type. There is one, made on first use.
 */
public class AppContext4 {

	private static AppContext4 instance;

	private final List<Object> services = new CopyOnWriteArrayList<>();

	/** The services of the application, made on first use. */
	public static synchronized AppContext4 getInstance() {
		if (instance == null)
			instance = new AppContext4();
		return instance;
	}

	/** Same as {@link #getInstance()}. */
	public static AppContext4 current() {
		return getInstance();
	}

	/** Same as {@link #getInstance()}. */
	public static AppContext4 q() {
		return getInstance();
	}

	/** Registers {@code service} (once); a later one of a type is found before an earlier one. */
	public void register(Object service) {
		services.remove(service);
		services.add(0, service);
	}

	/** Same as {@link #register(Object)}. */
	public void a(Object service) {
		register(service);
	}

	/** The latest registered service that is a {@code type}, or null. */
	public <T> T getService(Class<T> type) {
		for (Object service : services) {
			if (type.isInstance(service))
				return type.cast(service);
		}
		return null;
	}

	/** The settings of the front end as they are at the start: the data folder is the folder the program was started in. */
	public PropertyMap getDefaults() {
		PropertyMap defaults = new PropertyMap();
		defaults.put(AppContext3.DATA_PATH, AppContext2.getBasePath());
		return defaults;
	}

	/** The folders of the program's environment ({@link DirectoryPaths#getInstance()}). */
	public DirectoryPaths getEnvironment() {
		return DirectoryPaths.getInstance();
	}

	/** The root part of the open project (see {@link App2#getConverter()}). */
	public Project getActiveProject() {
		return App2.getInstance().getConverter().getNodeCopier().getMainFolder();
	}

	/** The program's settings ({@link Settings#getInstance()}). */
	public Settings getSettings() {
		return Settings.getInstance();
	}

	/** The registered project whose content holds {@code book}, or null. */
	public static ActiveProjectInfo getProjectInfo(Book book) {
		ActiveProjectInfo project = getInstance().getService(ActiveProjectInfo.class);
		return project != null && project.getNodeCopier().contains(book) ? project : null;
	}
}
