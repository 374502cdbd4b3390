package unnamed;

import Services.Point32;

/**
 * A section or wall shape of a project: a box over the extents of the item it is made from.
 */
public class ShapeElement extends Cuboid {

	/** The shape over the extents of {@code source}, in its document, for the session {@code session}. */
	public ShapeElement(AppContext2 session, Column3 source) {
		super(App.getInstance(), source.getDocument(), source.getGeometry());
	}

	/**
	 * The render stage of the points in the shape: those of the first point cloud of its document (none when the
	 * document has no point cloud).
	 */
	public StageTask toStageTask() {
		for (Column3 item : getDocument().getItems()) {
			if (item instanceof PathRegistry) {
				return new StageTask(this, ((PathRegistry) item).getReport().getTree());
			}
		}
		return new StageTask(this, new Settings2(getTitle(), new Point32(), 0).getRoot());
	}
}
