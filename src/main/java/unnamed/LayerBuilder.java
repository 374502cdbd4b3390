package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The layer of a part of a project's tree: where new content is put (imported models, built shapes).
 * Each part has one ({@link BodyPart#getLayerBuilder()}); the layers of its sub-parts are its children.
 */
public class LayerBuilder {

	/** The property of a part that marks its layer as the one new content goes to. */
	public static final String ACTIVE = "active";

	private final BodyPart part;

	/** The layer of {@code part}. */
	LayerBuilder(BodyPart part) {
		this.part = part;
	}

	/**
	 * The layer of a new part labelled {@code label}, made {@code created} in {@code parent}'s part, drawn or not
	 * as {@code drawn} (the views told with {@code notify}).
	 */
	public static LayerBuilder create(AppContext2 session, String label, LayerBuilder parent, boolean drawn,
			boolean notify, Date created) {
		BodyPart part = new BodyPart(session);
		part.setLabel(label);
		part.setCreated(created);
		part.setDrawn(drawn, notify);
		parent.getBody().add(part);
		return part.getLayerBuilder();
	}

	/**
	 * The layer of the part a node of a model stream describes: {@code part} when given, else a new part in
	 * {@code parent}'s part. It is labelled {@code label}, takes the node's {@code properties}, is coloured
	 * {@code color} (null: as the part it is in) and drawn or not as {@code drawn}; the views are told unless the
	 * stream is read off the event thread ({@code threadSafe}).
	 */
	public static LayerBuilder create(BodyPart part, PropertyMap properties, AppContext2 session, String label,
			String description, Color color, LayerBuilder parent, boolean threadSafe, boolean drawn) {
		BodyPart body = part != null ? part : new BodyPart(session);
		body.setLabel(label);
		if (properties != null) {
			for (Map.Entry<Object, Object> entry : properties.entries()) {
				body.setProperty(String.valueOf(entry.getKey()), entry.getValue(), false);
			}
		}
		if (color != null) {
			body.setColor(color);
		}
		body.setDrawn(drawn, !threadSafe);
		if (body.getParentPart() == null) {
			parent.getBody().add(body);
		}
		return body.getLayerBuilder();
	}

	/** The part this layer puts its content in. */
	public BodyPart getBody() {
		return this.part;
	}

	/** Same as {@link #getBody()}. */
	public BodyPart getBodyPart() {
		return this.part;
	}

	/** Same as {@link #getBody()}. */
	public BodyPart getProject() {
		return this.part;
	}

	/** The property {@code key} of the layer's part, or null. */
	public Object getAttribute(String key) {
		return this.part.getValue(key);
	}

	/**
	 * The first child layer whose part is labelled {@code label}, or null.
	 *
	 * @param drawn when not null, only a layer whose part is drawn (true) or not drawn (false) counts
	 */
	public LayerBuilder findChild(String label, Boolean drawn) {
		for (LayerBuilder child : getChildren()) {
			if (child.part.getLabel() != null && child.part.getLabel().equals(label)
					&& (drawn == null || drawn == child.part.isDrawn())) {
				return child;
			}
		}
		return null;
	}

	/** Same as {@link #findChild(String, Boolean)}. */
	public LayerBuilder find(String label, Boolean drawn) {
		return findChild(label, drawn);
	}

	/**
	 * The layer new content goes to: the first child layer whose part is marked active (its property
	 * {@link #ACTIVE} is true); else this layer when {@code orThis} is asked, else null.
	 */
	public LayerBuilder getActiveLayer(boolean orThis) {
		for (LayerBuilder child : getChildren()) {
			if (Boolean.TRUE.equals(child.part.getValue(ACTIVE))) {
				return child;
			}
		}
		return orThis ? this : null;
	}

	/** The open project when the layer's part is in its tree, else null. */
	public Document3 getDocument() {
		BodyPart root = this.part;
		while (root.getParentPart() != null) {
			root = root.getParentPart();
		}
		Document3 project = App2.getInstance().getConverter();
		return project.getNodeCopier().getMainFolder() == root ? project : null;
	}

	/** What the layer's events go through: the event bus of the open project (see {@link Document3#fire}). */
	public Document3 getEvents() {
		return App2.getInstance().getConverter().getEventBus();
	}

	/** Shows the layer's part in the views. */
	public void show() {
		this.part.setVisible(true, true);
	}

	/** Hides the layer's part in the views. */
	public void hide() {
		this.part.setVisible(false, true);
	}

	/** Calls {@code action} for the layer's part and each part below it. */
	public void forEach(Consumer<BodyPart> action) {
		this.part.applyToAll(action);
	}

	/**
	 * The layer reached from this one through the child layers labelled {@code labels}, one level each (no labels:
	 * this layer). A missing level is made when {@code create} is asked (drawn as {@code drawn}, the views told
	 * with {@code notify}), else null is given back.
	 *
	 * @param drawnOnly whether only a layer whose part is drawn counts as found
	 */
	public LayerBuilder getOrCreate(String[] labels, boolean create, boolean drawn, boolean notify, boolean drawnOnly) {
		LayerBuilder layer = this;
		for (String label : labels) {
			LayerBuilder child = layer.findChild(label, drawnOnly ? Boolean.TRUE : null);
			if (child == null) {
				if (!create)
					return null;
				child = create(layer.part.getSession(), label, layer, drawn, notify, new Date());
			}
			layer = child;
		}
		return layer;
	}

	/** The layers of the parts held directly by this layer's part. */
	public List<LayerBuilder> getChildren() {
		List<LayerBuilder> children = new ArrayList<>();
		this.part.forEachChild(child -> children.add(child.getLayerBuilder()));
		return children;
	}
}
