package unnamed;

import java.awt.Image;

/**
 * Describes an item of a catalogue (a model, a part) to the user: its label and its picture.
 */
public interface ItemDescriptor {

	/** The label, with its details (such as the variant) when {@code detailed}. */
	String getLabel(boolean detailed);

	/** The picture of the item, or null when it has none. */
	Image getImage();
}
