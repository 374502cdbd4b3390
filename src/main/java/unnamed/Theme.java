package unnamed;

import java.awt.Color;
import java.awt.Font;

/** The fonts and colours the backup and conversion windows share. */
public final class Theme {

	/** The font of a selected option button. */
	public static final Font boldFont = new Font(Font.DIALOG, Font.BOLD, 11);
	/** Same as {@link #boldFont}. */
	public static final Font selectedFont = boldFont;
	/** The font of an option button that is not selected. */
	public static final Font plainFont = new Font(Font.DIALOG, Font.PLAIN, 11);
	/** Same as {@link #plainFont}. */
	public static final Font normalFont = plainFont;
	/** The colour of a status or space text that reports no problem (a dark green). */
	public static final Color okColor = new Color(0, 120, 0);
	/** Same as {@link #okColor}. */
	public static final Color textColor = okColor;

	private Theme() {
	}
}
