package unnamed;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The queue view of a project window: a walk view ({@link Queue2}) pointed at the whole project it loads. Its
 * options say whether it redraws itself when what it observes changes, and which overlays it shows.
 */
@SuppressWarnings("deprecation")
public class QueueView extends Queue2 implements Observer {

	private static final long serialVersionUID = 1L;

	private boolean autoRefresh = true;

	/**
	 * A queue view of {@code window}, laid out by {@code layoutMode}, that the user can move through when
	 * {@code interactive}; {@code project} (may be null) is loaded at once.
	 */
	public QueueView(MainWindow6 window, App host, LayoutMode layoutMode, boolean interactive, Project project) {
		setLayoutMode(layoutMode);
		setInteractive(interactive);
		if (project != null)
			loadProject(project);
	}

	/** Points the view at the whole of {@code project} and draws it again. */
	public void loadProject(Project project) {
		AppContext2.getInstance().queueAll(this, List.of(project));
	}

	/** Whether the view redraws itself when what it observes changes. */
	public void setAutoRefresh(boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
	}

	/** A compact view shows no legend. */
	public void setCompact(boolean compact) {
		setLegendVisible(!compact);
	}

	/** Whether the user can step through the stations of the view. */
	public void setSortable(boolean sortable) {
		setStationsShown(sortable, false);
	}

	/** Whether the grid is drawn under the view's items. */
	public void setGrouped(boolean grouped) {
		setGridVisible(grouped);
	}

	/** Whether the scale bar is drawn at the foot of the view. */
	public void setFooter(boolean footer) {
		setScaleVisible(footer);
	}

	@Override
	public void update(Observable observable, Object value) {
		if (autoRefresh)
			refresh();
	}
}
