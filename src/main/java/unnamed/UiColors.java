package unnamed;

import java.awt.Color;

/** Colours of state shown in status widgets such as {@link PrefixLabel}. */
public final class UiColors {

	/** The background of a label whose state is set (a light green). */
	public static final Color highlightColor = new Color(170, 230, 170);

	private UiColors() {
	}
}
