package unnamed;

import java.util.ArrayList;

/**
 * What a painted view has selected and marked; painting an {@link Overlap} records it here.
 */
public class SelectionModel {

	/** The overlaps painted in the view, or null before the first one. */
	public ArrayList<Overlap> overlaps;
}
