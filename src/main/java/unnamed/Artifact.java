package unnamed;

import Services.Point32;

/**
 * Something already found or placed in the scene (a detected pipe, a box) whose room a search leaves out.
 */
public class Artifact {

	private final Object element;

	/** The artifact of {@code element} (an entry of the scene). */
	public Artifact(Object element) {
		this.element = element;
	}

	/** What the artifact stands for. */
	public Object getElement() {
		return this.element;
	}

	/** Whether the world point {@code p} lies in the room of the artifact: on or in its entry. */
	public boolean contains(Point32 p) {
		return this.element instanceof Column3 && ((Column3) this.element).containsPoint(p.x, p.y, p.z);
	}
}
