package unnamed;

import java.awt.Color;

/**
 * What an item of a 3-D view needs drawn, as {@link AppearanceManager#getAppearance(RenderItem)} reads it: its
 * selection state, the names its look is found by, its colour and alpha, and the view it is drawn in.
 */
public class RenderItem {

	/** Whether the item is selected. */
	public boolean selected;
	/** Whether the pointer is over the item. */
	public boolean hovered;
	/** The name of the item's kind, the first part of its look's key. */
	public String pre;
	/** The role of the part drawn (outline, fill, handle...), the second part of the key. */
	public String role;
	/** Whether the item is drawn in its own {@link #color} rather than in the colour of its kind. */
	public boolean forcePerspective;
	/** The item's colour, or null for the palette's. */
	public Color color;
	/** The view the item is drawn in; without one the item gets a plain look. */
	public Filter geometry;
	/** Whether the item keeps the transparency of its kind in every view (else only one view shows it see-through). */
	public boolean keepCoincident;
	/** The item's own transparency from 0 to 1, or -1 for that of its look. */
	public float alpha = -1f;
}
