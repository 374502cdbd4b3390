package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Makes the tasks that process the items of a project window: each applies the settings given for its item, logs
 * them and redraws the view registered.
 */
public final class TaskFactory {

	/** How many items are processed at once. */
	private static final int LIMIT = 4;

	private static ViewController view;

	private TaskFactory() {
	}

	/** Lets the tasks made from now on redraw {@code view} when they are done. */
	public static void register(ViewController view) {
		TaskFactory.view = view;
	}

	/**
	 * A scheduler of one task for each of {@code items}, in one group named {@code projectName}: the task of an item
	 * applies {@code properties} at the same index to it and adds them to {@code log}; null when there is no item.
	 * {@code settings} are the settings of the window that asks.
	 */
	public static TaskScheduler create(List<DisplayItem> items, List<PropertyMap> properties, String projectName,
			PropertyMap settings, MultiValueLog log) {
		if (items.isEmpty())
			return null;
		List<Task> tasks = new ArrayList<>();
		for (int i = 0; i < items.size(); i++) {
			DisplayItem item = items.get(i);
			PropertyMap itemProperties = properties.get(i);
			tasks.add(new Task(null) {
				@Override
				public Integer doInBackground() {
					super.doInBackground();
					item.applyProperties(itemProperties, true);
					for (Map.Entry<Object, Object> entry : itemProperties.entrySet())
						log.addEntry(item.getDisplayName() + "." + entry.getKey(), String.valueOf(entry.getValue()));
					setProgress(100);
					if (view != null)
						SwingUtilities.invokeLater(() -> view.updateView(false));
					return 0;
				}

				@Override
				public String getGroupName() {
					return projectName;
				}
			});
		}
		return new TaskScheduler(tasks, List.of(projectName), LIMIT);
	}
}
