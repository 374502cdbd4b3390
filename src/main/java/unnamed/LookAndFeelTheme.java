package unnamed;

import com.jtattoo.plaf.aero.AeroLookAndFeel;
import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;
import com.jtattoo.plaf.fast.FastLookAndFeel;
import com.jtattoo.plaf.graphite.GraphiteLookAndFeel;
import com.jtattoo.plaf.hifi.HiFiLookAndFeel;
import com.jtattoo.plaf.mcwin.McWinLookAndFeel;
import com.jtattoo.plaf.noire.NoireLookAndFeel;
import com.jtattoo.plaf.texture.TextureLookAndFeel;

import javax.swing.LookAndFeel;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

/**
 * The look-and-feels the program offers; the index of each is its place in {@link ThemeManager#lookAndFeelNames}.
 */
public enum LookAndFeelTheme {
	AERO(AeroLookAndFeel.class),
	FAST(FastLookAndFeel.class),
	MCWIN(McWinLookAndFeel.class),
	ALUMINIUM(AluminiumLookAndFeel.class),
	GRAPHITE(GraphiteLookAndFeel.class),
	HIFI(HiFiLookAndFeel.class),
	NOIRE(NoireLookAndFeel.class),
	TEXTURE(TextureLookAndFeel.class),
	NIMBUS(NimbusLookAndFeel.class);

	private final Class<? extends LookAndFeel> lookAndFeel;

	LookAndFeelTheme(Class<? extends LookAndFeel> lookAndFeel) {
		this.lookAndFeel = lookAndFeel;
	}

	/** The name of the look-and-feel: its class name without package and the "LookAndFeel" ending. */
	public String getName() {
		return lookAndFeel.getSimpleName().replace("LookAndFeel", "");
	}

	/** The full class name of the look-and-feel. */
	public String getClassName() {
		return lookAndFeel.getName();
	}

	public int getIndex() {
		return ordinal();
	}

	/** The theme at {@code index}; null when there is none. */
	public static LookAndFeelTheme fromIndex(int index) {
		return index >= 0 && index < values().length ? values()[index] : null;
	}
}
