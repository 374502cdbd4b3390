package unnamed;

import java.awt.AlphaComposite;
import java.awt.Composite;

/**
 * How handles are blended into a view: a selected handle fully, the others half see-through.
 */
public final class Composites {

	/** For the selected handle. */
	public static final Composite selected = AlphaComposite.SrcOver;
	/** For the other handles. */
	public static final Composite unselected = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5F);

	private Composites() {
	}
}
