package unnamed;

/**
 * Told of the {@link DataEvent}s of the views it watches (a point picked on an image, an entry selected...).
 */
public interface DataListener {

	/** Handles one event. */
	void onEvent(DataEvent dataEvent);
}
