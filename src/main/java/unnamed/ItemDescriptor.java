package unnamed;

/**
 * Describes an item (a file entry) to the user: its label, and the image node that shows it.
 */
public interface ItemDescriptor {

	/** The label, with its details (such as the variant) when {@code detailed}. */
	String getLabel(boolean detailed);

	/** The image node that shows the item, or null when none does. */
	Image2 getImage();
}
