package unnamed;

/**
 * What a model of projects tells of its items.
 */
public interface ModelObserver {

	/** Items were added. */
	void onAdded(ModelEvent event);

	/** Items were removed. */
	void onRemoved(ModelEvent event);

	/** Items changed. */
	void onUpdated(ModelEvent event);

	/** The model could not be read. */
	void onError(ModelEvent event);

	/** Items could not be brought in step. */
	void onFailed(ModelEvent event);
}
