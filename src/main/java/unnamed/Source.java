package unnamed;

import java.util.Collections;
import java.util.List;

import Services.Point32;
import Services.Point33;

/**
 * A point placed in a project: a named position with a text, a link, details (such as the date it was taken) and
 * properties.
 */
public class Source extends Column3 {

	/** The type id of points. */
	public static final int TYPE_ID = 3202;
	/** The property keys of the text, link and details. */
	public static final String TEXT = "text", LINK = "link", DETAILS = "details";

	private Point32 position = new Point32();
	private Point32 direction;

	/** A point in no project. */
	public Source() {
	}

	/** A point of {@code document}, made by the user of {@code context}. */
	public Source(AppContext context, Document3 document) {
		setDocument(document);
		setOwner(context.getUserName());
	}

	@Override
	public int getTypeId() {
		return TYPE_ID;
	}

	@Override
	protected List<Point33> getOutline() {
		if (direction == null)
			return Collections.singletonList(new Point33(position));
		Point32 tip = new Point32(position);
		tip.add(direction);
		return List.of(new Point33(position), new Point33(tip));
	}

	/** Places the point at {@code position}, facing {@code direction} (null: none); its outline shows both. */
	public void setPosition(Point32 position, Point32 direction, boolean notify) {
		this.position = new Point32(position);
		this.direction = direction == null ? null : new Point32(direction);
		markChanged();
		if (notify)
			refreshView();
	}

	/** Sets the text; {@code notify}: the views are told, {@code refresh}: the point is drawn again. */
	public void setText(String text, boolean notify, boolean refresh) {
		update(TEXT, text, notify, refresh);
	}

	/** The key path, in the session's item tree, of the key that places the point: the centre of every scene item. */
	public String getKeyPath() {
		return ItemProperty.class.getSimpleName() + "/" + ItemProperty.CENTER.getName();
	}

	/** Sets the link the point leads to. */
	public void setLink(Desktop2 link, boolean notify) {
		update(LINK, link, notify, false);
	}

	/** Sets the details; {@code notify}: the views are told, {@code refresh}: the point is drawn again. */
	public void setDetails(String details, boolean notify, boolean refresh) {
		update(DETAILS, details, notify, refresh);
	}

	/**
	 * Puts the point into {@code part} (null: leaves it where it is), under the label {@code label} (null: its
	 * name); a point of a project is added to the project's items.
	 */
	public void setBodyPart(BodyPart part, String label) {
		if (label != null)
			setLabel(label);
		if (part == null)
			return;
		if (getDocument() != null)
			getDocument().addItem(this, part.getLayerBuilder(), null, false, -1, null);
		else
			part.add(this);
	}

	private void update(String key, Object value, boolean notify, boolean refresh) {
		setProperty(key, value, notify);
		if (refresh)
			refreshView();
	}
}
