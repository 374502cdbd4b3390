package unnamed;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * A titled border whose title is a live component (usually a label): the inner border is drawn around the
 * panel, and the component is painted over its top edge, a little in from the left.
 */
public class LabelBorder extends ForwardingBorder {

	/**
	 * @param title the component shown as the title
	 * @param host  the panel that gets this border (its background is painted behind the title)
	 * @param inner the border drawn around the panel
	 */
	public LabelBorder(Component title, JComponent host, Border inner) {
		super(title, host, inner);
	}
}
