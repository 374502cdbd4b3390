package unnamed;

import Services.Point32;

/**
 * Finds the part of the open project that a point belongs to.
 */
public final class ProjectLocator {

	private ProjectLocator() {
	}

	/**
	 * The deepest part of the open project whose entries' bounding box holds {@code p} (world coordinates), or null
	 * when none does.
	 */
	public static BodyPart findProject(Point32 p) {
		BodyPart[] found = new BodyPart[1];
		ConfigStore.getInstance().getRoot().applyToAll(part -> {
			if (part.getGeometry().contains(p.x, p.y, p.z))
				found[0] = part;
		});
		return found[0];
	}
}
