package unnamed;

/**
 * The layers of the parts of a project's tree, looked up by the id of their part.
 */
public class LayerRegistry {

	private final BodyPart root;

	/** The layers of {@code root} and of every part below it. */
	public LayerRegistry(BodyPart root) {
		this.root = root;
	}

	/** The layer of the part whose id is {@code id}, or null when no part of the tree has it. */
	public LayerBuilder lookup(long id) {
		LayerBuilder[] found = new LayerBuilder[1];
		this.root.applyToAll(part -> {
			if (found[0] == null && part.getId() == id) {
				found[0] = part.getLayerBuilder();
			}
		});
		return found[0];
	}
}
