package unnamed;

import java.awt.Color;

import Services.Matrix4;

/**
 * What the events of a project go through: the views of the parts and entries they name are brought up to date.
 */
public interface Selector {

	/**
	 * Sends {@code type} about {@code source} (a part, a layer or null), now or {@code later} on the event thread;
	 * {@code data} is the entry that changed, or null.
	 */
	void fireEvent(EventType type, Object source, boolean later, Object data);

	/** The layer new content goes to. */
	LayerBuilder getLayer();

	/**
	 * A new layer labelled {@code label}, placed at {@code index} among the layers of the project's main folder,
	 * of the time {@code time} (milliseconds since 1970), with the base transform {@code base} (null keeps none).
	 */
	LayerBuilder createLayer(String label, int index, long time, Matrix4 base);

	/** Gives {@code part} the colour {@code color} (null: its own again), and its entries too with {@code entries}. */
	static void setColor(BodyPart part, Color color, boolean entries) {
		part.setColor(color);
		if (entries)
			part.forEachColumn(column -> column.setColor(color));
		part.refresh();
	}
}
